package com.qihoo360.ld.sdk.oaid.core;

public class OAIDException extends Exception {
    public OAIDException(String message) {
        super(message);
    }
}
