package com.qihoo.gamecenter.sdk.login.account;

/** Outcome of a login-state query. */
public class LoginResult {
    private String message;
    private int errno;
    private boolean success;

    public void setMessage(String message) { this.message = message; }
    public void setErrno(int errno) { this.errno = errno; }
    public void setSuccess(boolean success) { this.success = success; }
}
