package com.qihoo.gamecenter.sdk.login.account;

/** Gets the server's answer to an SMS-code request. */
public interface SmsCodeListener {
    void onResult(String result);
}
