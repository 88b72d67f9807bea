package com.qihoo360.ld.sdk.oaid;

public interface OAIDInfoCallback {
    void onOAIDGetComplete(boolean supported, String oaid);

    void onOAIDGetError(boolean supported, int code, Exception exception);
}
