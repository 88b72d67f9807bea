package com.qihoo.gamecenter.sdk.login.core;

public class LoginModeUtils {
    public enum LoginMode { user360, weixin, sms }

    public static String getLoginModeValue(LoginMode mode) {
        return mode.name();
    }
}
