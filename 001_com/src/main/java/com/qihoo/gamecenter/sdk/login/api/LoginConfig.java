package com.qihoo.gamecenter.sdk.login.api;

/** How the login screen is shown (LoginUrls.buildLoginIntent). */
public class LoginConfig {
    public boolean screenOrientation;
    public boolean loginBgTransparent;
    public boolean loginShowCloseIcon;
    public boolean supportOffline;
    public boolean showAutologinSwitch;
    public boolean autologinNoui;
    public boolean showDlgOnFailedAutologin;
    public boolean hideGuide;
    public boolean hideWellcom;
    public int guideFlg;
}
