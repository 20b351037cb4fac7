package com.xuexiang.xhttp2;

import com.xuexiang.xhttp2.request.PostRequest;

/**
 * Stand-in for XHttp2's entry point: form POST requests against one base URL.
 */
public class XHttp {
    private static String sBaseUrl = "";

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static PostRequest post(String url) {
        return new PostRequest(sBaseUrl + url);
    }
}
