package com.qihoo.gamecenter.sdk.login.account;

/** A login screen that a LoginLogic's session is bound to (LoginLogic.bindLoginHandler). */
public interface LoginHandler {
}
