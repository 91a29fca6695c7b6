package com.ms.mscalendar.custom;

import android.content.Context;

/**
 * Resource id lookup by name, and dp to pixel conversion.
 */
public class ResourceMan {

    /**
     * The int value of the static field called name in c (e.g. R.id.class), or -1 if there is none.
     */
    public static int getResId(String name, Class<?> c) {
        try {
            // A null receiver reads a static field. A missing, instance or non-int field throws
            // and yields -1.
            return c.getField(name).getInt(null);
        } catch (Exception e) {
            return -1;
        }
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // The 0.5 rounds to the nearest pixel. For example, 1 dp at density 1.5 gives (int) 2.0 =
        // 2 px.
        return (int) (dp * density + 0.5f);
    }
}
