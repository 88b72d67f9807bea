package com.qihoo.gamecenter.sdk.login.impl.model;

/** One login attempt for LoginUrls. Method: 2 password, 3 token, 5 SMS code. */
public class LoginInfo {
    private final String account;
    private final String password;
    private final String token;
    private final String smsCode;
    private final int loginMethod;

    public LoginInfo(String account, String password, String token, String smsCode, int loginMethod) {
        this.account = account;
        this.password = password;
        this.token = token;
        this.smsCode = smsCode;
        this.loginMethod = loginMethod;
    }

    public String getAccount() { return account; }
    public String getPassword() { return password; }
    public String getToken() { return token; }
    public String getSmsCode() { return smsCode; }
    public int getLoginMethod() { return loginMethod; }

    /** Captcha picture id and answer: this SDK asks for none. */
    public String getSc() { return null; }
    public String getUc() { return null; }

    public static String getOauth2LoginType() {
        return "sdk";
    }
}
