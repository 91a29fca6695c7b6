package com.baidu.appx.callback;

/**
 * An error code with its description, handed to request callbacks.
 */
public class Callback {
    public int errorCode;
    public String errorDescription;

    public static Callback create(int errorCode, String errorDescription) {
        Callback callback = new Callback();
        callback.errorCode = errorCode;
        callback.errorDescription = errorDescription;
        return callback;
    }

    @Override
    public String toString() {
        // A null description prints as "null".
        return "<Callback: error_code = " + errorCode + ", error_description = " + errorDescription + ">";
    }
}
