// Stand-in for com.baidu.android.bba.common.util.CommonParam (Baidu device-id library, not served by
// any registry): getCUID gives a stable id for this install, a random UUID made once and kept.
package com.baidu.android.bba.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CommonParam {

    public static synchronized String getCUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("bba_cuid", Context.MODE_PRIVATE);
        String cuid = prefs.getString("cuid", null);
        if (cuid == null) {
            cuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("cuid", cuid).apply();
        }
        return cuid;
    }
}
