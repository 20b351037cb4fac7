package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;

/**
 * Stand-in for XHttp2's request callback, called onStart, then onSuccess and onCompleted, or
 * onError.
 */
public abstract class CallBack<T> {
    public abstract void onStart();

    public abstract void onSuccess(T data);

    public abstract void onError(ApiException e);

    public abstract void onCompleted();
}
