package com.baidu.appx.crypto;

import android.util.Base64;

public class Base64Codec {
    public static String encode(byte[] data) {
        // NO_WRAP gives one line, with no newline every 76 characters.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
