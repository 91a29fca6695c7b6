package com.baidu.appx.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Device facts sent with each request; "" where the app lacks the permission to read one.
 */
public class ActivityUtil {

    /**
     * The system may return no telephony service; callers run this inside try, so that case gives
     * "".
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public static String getImsi(Context context) {
        try {
            return emptyIfNull(telephony(context).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            return emptyIfNull(telephony(context).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    // the device's Android id
    public static String getAdId(Context context) {
        // Not wrapped in try: reading ANDROID_ID needs no permission.
        return emptyIfNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @SuppressWarnings("deprecation")
    public static String getMac(Context context) {
        try {
            // The application context is used so the WifiManager does not hold on to an activity.
            // With no connection info the exception is caught and "" is returned.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return emptyIfNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    // the SIM operator's MCC+MNC
    public static String getIsp(Context context) {
        try {
            return emptyIfNull(telephony(context).getSimOperator());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        return emptyIfNull(Build.VERSION.RELEASE);
    }

    public static String getPhoneType() {
        return emptyIfNull(Build.MODEL);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // an su binary in one of the usual places
    public static boolean isRooted() {
        // Only checks that a file named su exists; nothing is run.
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sbin/", "/vendor/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityInvalid(Activity activity) {
        // Activity.isDestroyed needs API 17 or later.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static String emptyIfNull(String value) {
        return value == null ? "" : value;
    }
}
