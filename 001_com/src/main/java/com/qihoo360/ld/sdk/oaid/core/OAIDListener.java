package com.qihoo360.ld.sdk.oaid.core;

public interface OAIDListener {
    void onComplete(String oaid);

    void onError(int code, Exception exception);
}
