package com.qihoo.gamecenter.sdk.login.core.model;

import android.text.TextUtils;

/** What one login request carries. Login method: 2 password, 3 token, 4 QT cookies, 5 SMS code. */
public class LoginParams {
    private boolean manual;
    private String account;
    private String password;
    private String qt;
    private boolean changePwd;
    private String currentAccount;
    private int loginType;
    private String userId;
    private String sign;
    private String secondaryAccount;
    private String loginPassword;

    public void setManual(boolean manual) { this.manual = manual; }
    public void setAccount(String account) { this.account = account; }
    public void setPassword(String password) { this.password = password; }
    public void setQt(String qt) { this.qt = qt; }
    public void setChangePwd(boolean changePwd) { this.changePwd = changePwd; }
    public void setCurrentAccount(String currentAccount) { this.currentAccount = currentAccount; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setSign(String sign) { this.sign = sign; }
    /** For a QT login: the cached QT of the account. */
    public void setSecondaryAccount(String secondaryAccount) { this.secondaryAccount = secondaryAccount; }
    /** For an SMS login: the SMS code. */
    public void setLoginPassword(String loginPassword) { this.loginPassword = loginPassword; }

    public String getPassword() { return password; }
    public String getLoginPassword() { return loginPassword; }

    /** The account to log in: the one given, else the current one. */
    public String getAccount() {
        return TextUtils.isEmpty(account) ? currentAccount : account;
    }

    /** The QT cookies to log in with: the cached ones of the account, else the session's. */
    public String getQt() {
        return TextUtils.isEmpty(secondaryAccount) ? qt : secondaryAccount;
    }

    public int getLoginMethod() {
        if (loginType != 0) {
            return loginType;
        }
        if (!TextUtils.isEmpty(password)) {
            return 2;
        }
        if (!TextUtils.isEmpty(getQt())) {
            return 4;
        }
        return 0;
    }
}
