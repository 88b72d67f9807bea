package com.qihoo.gdtapi.network;

import android.text.TextUtils;

import com.qihoo.gdtapi.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * HttpURLConnection 请求：onStart → 连接 → 2xx 交给 handleResponse，其它状态码 onHttpError，异常 onError
 */
public class HttpTask implements Runnable {
    protected HttpRequest request;
    protected HttpCallback callback;
    protected int connectTimeout = 15000;
    protected int readTimeout = 15000;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        if (connectTimeout > 0) {
            this.connectTimeout = connectTimeout;
        }
        if (readTimeout > 0) {
            this.readTimeout = readTimeout;
        }
    }

    public void setCallback(HttpCallback callback) {
        this.callback = callback;
    }

    protected HttpURLConnection openConnection() throws IOException {
        return (HttpURLConnection) new URL(request.getUrl()).openConnection();
    }

    protected HttpURLConnection configureConnection(HttpURLConnection conn) throws ProtocolException {
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        conn.setUseCaches(false);
        if (!TextUtils.isEmpty(request.getBody())) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        }
        return conn;
    }

    protected byte[] handleResponse(HttpURLConnection conn, int httpCode) throws IOException {
        InputStream in = getInputStream(conn);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    protected InputStream getInputStream(HttpURLConnection conn) throws IOException {
        return conn.getInputStream();
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            if (callback != null) {
                callback.onStart();
            }
            conn = configureConnection(openConnection());
            if (!TextUtils.isEmpty(request.getBody())) {
                OutputStream os = conn.getOutputStream();
                os.write(request.getBody().getBytes("UTF-8"));
                IoUtils.closeQuietly(os);
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                byte[] data = handleResponse(conn, code);
                // a subclass that consumes the stream itself returns null and reports on its own
                if (data != null && callback != null) {
                    callback.onSuccess(code, data);
                }
            } else if (callback != null) {
                callback.onHttpError(code);
            }
        } catch (Throwable t) {
            if (callback != null) {
                callback.onError(t, String.valueOf(t.getMessage()));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
