package com.baidu.appx.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.baidu.appx.core.SdkContext;

/**
 * The host app (name, version, the app id it registered with) and the apps on the device.
 */
public class AppInfo {
    /**
     * Stays "" until setAppId is called.
     */
    private static String appId = "";

    public static void setAppId(String id) {
        appId = id;
    }

    public static Context getContext() {
        // Null until SdkContext holds a context; getAppName checks for it, while getAppVersionCode
        // relies on its catch.
        return SdkContext.get();
    }

    public static String getAppName() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        return getAppLabel(context.getPackageManager(), context.getApplicationInfo());
    }

    public static int getAppVersionCode() {
        Context context = getContext();
        try {
            return getVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            return 0;
        }
    }

    // the app id the host registered at BaiduAppX.init
    public static String getAppIdentifier() {
        return appId;
    }

    public static String getPackageName(PackageInfo info) {
        return info.packageName;
    }

    public static String getAppLabel(PackageManager pm, ApplicationInfo info) {
        // A null info gives "" instead of asking the package manager.
        return info == null ? "" : String.valueOf(pm.getApplicationLabel(info));
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(PackageInfo info) {
        return info.versionCode;
    }

    public static String getVersionName(PackageInfo info) {
        return info.versionName == null ? "" : info.versionName;
    }
}
