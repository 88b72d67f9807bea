package com.qihoo.gamecenter.sdk.pay.callback;

public interface PayCallback {
    void onResult(int code, String orderId, String message);
}
