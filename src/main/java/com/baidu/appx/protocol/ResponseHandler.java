package com.baidu.appx.protocol;

import com.baidu.appx.callback.Callback;
import com.baidu.appx.net.HttpConnection;
import com.baidu.appx.net.ResultCallback;

import org.json.JSONObject;

/**
 * A ResultCallback for protocol requests, whose result is the response's JSON.
 */
public abstract class ResponseHandler implements ResultCallback {
    @Override
    public void onResult(HttpConnection connection, Callback error, Object result) {
        // The result must be a JSONObject or null, or the cast throws.
        onResponse(connection, error, (JSONObject) result);
    }

    public abstract void onResponse(HttpConnection connection, Callback error, JSONObject result);
}
