package com.qihoo.gamecenter.sdk.login.account;

import org.json.JSONObject;

/** Gets the account server's login answer; a cancelled callback is no longer the current login. */
public abstract class LoginResultCallback {
    private volatile boolean cancelled;

    public abstract void onResult(JSONObject result);

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
