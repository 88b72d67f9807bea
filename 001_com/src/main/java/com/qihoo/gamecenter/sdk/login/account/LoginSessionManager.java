package com.qihoo.gamecenter.sdk.login.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.login.core.model.LoginParams;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.impl.model.LoginInfo;

import org.json.JSONObject;

/**
 * Logs in at the account server on a worker thread and hands the server's answer
 * ({"errno":0,"data":{"access_token":..,"qid":..}}) to the callback on the main thread. The
 * server's Q/T cookies land in LoginCookieUtils (HttpExecutor saves them).
 */
class LoginSessionManager {
    private static final String TAG = "LoginSessionManager";
    /** errno of a failed TLS connection: LoginLogic retries once. */
    static final int ERRNO_SSL = -3;
    static final int ERRNO_NETWORK = -2;
    static final int ERRNO_NO_URL = -1;

    private final Context context;
    private final Intent intent;
    private LoginResultCallback pending;
    private JSONObject lastResult;
    private int lastErrno;
    private LoginHandler handler;

    LoginSessionManager(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /** True while the session holds the server's login cookies. */
    boolean isValid() {
        return !TextUtils.isEmpty(LoginCookieUtils.getQt());
    }

    synchronized void clear() {
        pending = null;
        lastErrno = 0;
    }

    void bindHandler(LoginHandler handler, String sign) {
        this.handler = handler;
    }

    /** The server refused the account for too many tries. */
    boolean isAccountLocked() {
        return lastErrno == 5025 || lastErrno == 1020400;
    }

    /** The last failure was the server's verdict on the account, not a network problem. */
    boolean shouldRecordFailure() {
        return lastErrno > 0;
    }

    /** The callback gets the answer of the login under way, or the last one. */
    synchronized void registerCallback(LoginResultCallback callback) {
        if (pending != null) {
            pending = callback;
        } else {
            deliver(callback, lastResult != null ? lastResult : error(ERRNO_NO_URL, "not logged in"));
        }
    }

    void login(LoginResultCallback callback, final LoginParams params, boolean interactive, final boolean trustAllCert) {
        synchronized (this) {
            pending = callback;
        }
        final String url;
        final int method = params.getLoginMethod();
        String account = params.getAccount();
        if ((method == 2 || method == 3 || method == 5) && TextUtils.isEmpty(account)) {
            finish(error(5006, LoginUrls.getLoginErrMsg(5006, "")));
            return;
        }
        if (method == 4) {
            url = LoginUrls.getAutoLoginByQTUrl(context, params.getQt());
        } else {
            LoginInfo info = new LoginInfo(account, params.getPassword(), params.getPassword(),
                    params.getLoginPassword(), method);
            url = method == 2 || method == 3 || method == 5 ? LoginUrls.getLoginUrl(context, info, intent) : null;
        }
        if (TextUtils.isEmpty(url)) {
            finish(error(ERRNO_NO_URL, LoginUrls.getLoginErrMsg(-1, "")));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpExecutor http = new HttpExecutor(context);
                if (method == 4) {
                    http.setCookies(params.getQt().split(";"));
                }
                finish(parse(http.getWithParserOpt(url, null, null, trustAllCert)));
            }
        }, "sdk-login").start();
    }

    /** The account server's JSON out of HttpExecutor's result. */
    private JSONObject parse(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            int code = obj.optInt("error_code", 1);
            if (code == 0) {
                JSONObject content = obj.optJSONObject("content");
                return content != null ? content : error(ERRNO_NETWORK, obj.optString("content"));
            }
            return error(code == 3 || code == 9 ? ERRNO_SSL : ERRNO_NETWORK, obj.optString("error_msg"));
        } catch (Exception e) {
            LogUtils.error(TAG, "bad answer", e);
            return error(ERRNO_NETWORK, String.valueOf(result));
        }
    }

    private static JSONObject error(int errno, String msg) {
        try {
            return new JSONObject().put("errno", errno).put("errmsg", msg);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void finish(JSONObject result) {
        LoginResultCallback cb;
        synchronized (this) {
            lastErrno = result.optInt("errno", -1);
            if (lastErrno == 0) {
                lastResult = result;
            }
            cb = pending;
            pending = null;
        }
        deliver(cb, result);
    }

    private static void deliver(final LoginResultCallback cb, final JSONObject result) {
        if (cb == null) {
            return;
        }
        FileUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(result);
            }
        });
    }
}
