package com.baidu.appx.core;

import android.content.Context;

/**
 * The application context given to BaiduAppX.init.
 */
public class SdkContext {
    private static Context context = null;

    public static Context get() {
        // null until BaiduAppX.init has run.
        return context;
    }

    public static void set(Context context) {
        SdkContext.context = context;
    }
}
