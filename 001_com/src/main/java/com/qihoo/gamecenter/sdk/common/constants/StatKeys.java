package com.qihoo.gamecenter.sdk.common.constants;

public class StatKeys {
    public static final String HTTP_ERROR = "sdk_http_error";
}
