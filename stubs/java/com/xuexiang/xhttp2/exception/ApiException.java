package com.xuexiang.xhttp2.exception;

/**
 * Stand-in for XHttp2's request error: the server's Msg or the network failure text.
 */
public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
