package com.qihoo.gamecenter.sdk.login.realname;

import app.file.util.AppContext;

import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;

/** The logged-in user and the app, as the real-name checks see them (same ids as the session). */
public class SdkAccountInfo {
    public static String getUserId() {
        return LoginCookieUtils.getQid();
    }

    public static String getAppId() {
        return String.valueOf(FileUtils.getAppId(AppContext.getContext()));
    }

    public static String getAppKey() {
        return FileUtils.getAppKey(AppContext.getContext());
    }
}
