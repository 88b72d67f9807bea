package com.qihoo.gamecenter.sdk.login.account;

import android.os.Handler;

import org.json.JSONObject;

/** Holds a login answer until the login lock is released, then hands it to the handler's thread. */
class LoginReturnTask implements Runnable {
    final LoginLogic loginLogic;
    final Handler handler;
    final String account;
    final JSONObject response;
    final LoginResultCallback callback;

    LoginReturnTask(LoginLogic loginLogic, Handler handler, String account, JSONObject response,
                    LoginResultCallback callback) {
        this.loginLogic = loginLogic;
        this.handler = handler;
        this.account = account;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            loginLogic.loginGuard.await();
        } catch (InterruptedException e) {
            return;
        }
        handler.post(new DeferredLoginTask(this));
    }
}
