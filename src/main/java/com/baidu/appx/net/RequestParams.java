package com.baidu.appx.net;

import java.util.HashMap;

/**
 * What HttpConnection posts: the url, the body and the headers.
 */
public abstract class RequestParams {
    public abstract String getUrl();

    public abstract byte[] getBody();

    public abstract HashMap<String, String> getHeaders();
}
