package com.baidu.appx.util;

import android.content.Context;

import java.io.Closeable;
import java.io.File;

/**
 * SDK file locations and stream closing.
 */
public class StorageUtil {
    // the SDK's folder in the app's cache dir (java.io.tmpdir is that dir on Android, used before init)
    public static String getStorageDir() {
        Context context = AppInfo.getContext();
        File base = context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(base, "bdappx");
        // The result of mkdirs is not checked; the path is returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            // Close failures are logged, never thrown.
            AdLog.log(e);
        }
    }
}
