package com.xuexiang.xhttp2.callback;

/**
 * Stand-in for XHttp2's callback that needs only onSuccess and onError.
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
