package com.baidu.appx.net;

import com.baidu.appx.callback.Callback;

public interface ResultCallback {
    // on the main thread; error may be set with a result too
    void onResult(HttpConnection connection, Callback error, Object result);
}
