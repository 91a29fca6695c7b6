package com.baidu.appx.util;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Small helpers over org.json.
 */
public class JsonUtil {
    // the value as text, null when absent
    public static String getString(JSONObject json, String name) {
        return json.optString(name, null);
    }

    // a JSONObject, JSONArray or plain value
    public static Object parse(byte[] data, String charset) throws Exception {
        // Throws on an unknown charset or malformed JSON text.
        return new JSONTokener(new String(data, charset)).nextValue();
    }
}
