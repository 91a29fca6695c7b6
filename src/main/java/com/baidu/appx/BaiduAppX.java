package com.baidu.appx;

import android.content.Context;

import com.baidu.appx.core.SdkContext;
import com.baidu.appx.util.AppInfo;

public class BaiduAppX {
    public static void init(Context context, String appId) {
        // The application context is kept rather than the caller's, so no activity is held past
        // its life.
        SdkContext.set(context.getApplicationContext());
        AppInfo.setAppId(appId);
    }
}
