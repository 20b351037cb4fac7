package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for XHttp2's POST request: a form-urlencoded post whose JSON reply
 * {"Code":0,"Msg":"","Data":...} is handed to a CallBack (Data as a String, JSON text for objects).
 */
public class PostRequest {
    private static final int TIMEOUT = 15000;
    private final String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private boolean mSync;
    private boolean mMainThread = true;

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest params(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public PostRequest headers(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    /** true: runs on the calling thread, all callbacks done when execute returns. */
    public PostRequest syncRequest(boolean sync) {
        mSync = sync;
        return this;
    }

    /** For asynchronous requests: false keeps the callbacks on the worker thread. */
    public PostRequest onMainThread(boolean mainThread) {
        mMainThread = mainThread;
        return this;
    }

    public <T> void execute(CallBack<T> callBack) {
        if (mSync) {
            run(callBack, null);
        } else {
            Handler handler = mMainThread ? new Handler(Looper.getMainLooper()) : null;
            new Thread(() -> run(callBack, handler)).start();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void run(CallBack<T> callBack, Handler handler) {
        post(handler, callBack::onStart);
        try {
            String data = send();
            post(handler, () -> callBack.onSuccess((T) data));
            post(handler, callBack::onCompleted);
        } catch (ApiException e) {
            post(handler, () -> callBack.onError(e));
        }
    }

    private static void post(Handler handler, Runnable r) {
        if (handler == null) {
            r.run();
        } else {
            handler.post(r);
        }
    }

    private String send() throws ApiException {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(mUrl).openConnection();
            c.setConnectTimeout(TIMEOUT);
            c.setReadTimeout(TIMEOUT);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                c.setRequestProperty(e.getKey(), e.getValue());
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // A reply with an HTTP error status is still parsed as JSON here, and it succeeds when
            // its Code is 0; XHttp2, which runs over Retrofit, reports a non-success HTTP status
            // as an error.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] b = new byte[8192];
                for (int n; in != null && (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            JSONObject reply = JSON.parseObject(buf.toString("UTF-8"), Feature.OrderedField);
            if (reply == null) {
                throw new ApiException("HTTP " + c.getResponseCode());
            }
            if (reply.getIntValue("Code") != 0) {
                throw new ApiException(reply.getString("Msg"));
            }
            Object data = reply.get("Data");
            return data == null || data instanceof String ? (String) data : JSON.toJSONString(data);
        } catch (ConnectException e) {
            throw new ApiException("网络连接异常");
        } catch (SocketTimeoutException e) {
            throw new ApiException("网络连接超时");
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            throw new ApiException(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }
}
