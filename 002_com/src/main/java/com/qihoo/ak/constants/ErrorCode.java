package com.qihoo.ak.constants;

/**
 * Error codes of an ad request.
 */
public enum ErrorCode {
    REQUEST_SUCCESS_BUT_RESPONSE_FAILURE(1001),
    REQUEST_SUCCESS_BUT_RESPONSE_JSON_ILLEGAL(1002),
    REQUEST_SUCCESS_BUT_DECRYPT_FAILURE(1003),
    AD_EMPTY(1004);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
