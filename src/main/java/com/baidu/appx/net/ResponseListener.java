package com.baidu.appx.net;

import com.baidu.appx.callback.Callback;

/**
 * Receives a response body for HttpConnection, one attempt at a time.
 */
public interface ResponseListener<T> {
    // a body starts: forget the last one
    void onStart();

    /**
     * Only the first length bytes of chunk hold data.
     */
    void onData(byte[] chunk, int length);

    // the body is complete: make the result and error from it
    void onFinish();

    // the attempt is over; called more than once, keeps result and error
    void release();

    Callback getError();

    T getResult();
}
