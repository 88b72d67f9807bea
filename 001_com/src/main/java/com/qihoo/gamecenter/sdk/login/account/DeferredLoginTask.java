/*
 * Runs the result handling carried by a LoginReturnTask: it clears that LoginLogic's ready flag,
 * then passes the stored account, response and callback to handleLoginResult.
 */
package com.qihoo.gamecenter.sdk.login.account;

class DeferredLoginTask implements Runnable {
    final LoginReturnTask loginReturnTask;

    DeferredLoginTask(LoginReturnTask loginReturnTask) {
        this.loginReturnTask = loginReturnTask;
    }

    @Override
    public void run() {
        LoginLogic.updateLoginReady(this.loginReturnTask.loginLogic, false);
        this.loginReturnTask.loginLogic.handleLoginResult(this.loginReturnTask.account, this.loginReturnTask.response, this.loginReturnTask.callback);
    }
}
