package com.baidu.appx.util;

import android.util.Log;

/**
 * Logging under the tag BDAppX unless the caller passes a tag.
 */
public class AdLog {
    private static final String TAG = "BDAppX";

    public static void log(Object message) {
        // Throwables go to error level with their stack trace; anything else to debug level.
        if (message instanceof Throwable) {
            printError((Throwable) message);
        } else {
            // String.valueOf turns null into "null" rather than throwing.
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void print(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void printError(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }

    public static String describe(Object object) {
        return String.valueOf(object);
    }
}
