package com.baidu.appx.util;

import android.content.Context;

/**
 * Screen density of the host app's context.
 */
public class DisplayUtil {
    public static final DisplayUtil instance = new DisplayUtil();

    public float getDensity() {
        Context context = AppInfo.getContext();
        // 1 (no scaling) when there is no context yet.
        return context == null ? 1f : context.getResources().getDisplayMetrics().density;
    }
}
