package com.qihoo.gdtapi.network;

/**
 * HttpTask 回调
 */
public interface HttpCallback {
    void onStart();

    void onSuccess(int code, byte[] data);

    void onHttpError(int code);

    void onError(Throwable thr, String msg);
}
