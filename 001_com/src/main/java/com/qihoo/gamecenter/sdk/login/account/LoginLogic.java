/*
 * Drives an account login by building LoginParams from the instance's own fields and handing them
 * to a LoginSessionManager, wrapped in a callback that runs only once. Results then go through
 * onLoginReturn into handleLoginResult. A single static current callback marks which login is
 * live: setCurrentCallback cancels the previous one, and isCurrentCallback drops results that
 * belong to any other, so a newer login quietly supersedes an older one. On success, delivery can
 * be chained through an activity for a target account or through a guide LoginRequest before the
 * caller sees the response. resetLoginState returns the per-login fields, the lock and the session
 * to their initial values, and tryCachedLogin calls it before choosing a cached-qt login.
 */
package com.qihoo.gamecenter.sdk.login.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.common.SimUtils;
import com.qihoo.gamecenter.sdk.common.account.AccountTypeUtils;
import com.qihoo.gamecenter.sdk.common.account.SdkLoginState;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.common.stat.EventConstants;
import com.qihoo.gamecenter.sdk.common.stat.SdkConfig;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.JsonUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.LoginLock;
import com.qihoo.gamecenter.sdk.login.core.LoginModeUtils;
import com.qihoo.gamecenter.sdk.login.core.cache.TokenCache;
import com.qihoo.gamecenter.sdk.login.core.guide.AutoLoginHelper;
import com.qihoo.gamecenter.sdk.login.core.model.LoginParams;
import com.qihoo.gamecenter.sdk.login.core.model.UserInfoStore;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginStatUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginUtils;
import com.qihoo.gamecenter.sdk.login.realname.SettingsStore;
import com.qihoo.gamecenter.sdk.login.core.request.LoginRequest;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginViewUpdater;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdkplugging.common.UsePluginWebSocket;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginLogic
{
    /**
     * Static, so it is shared by every instance. Results reaching handleLoginResult or the pending
     * task with any other callback object are dropped.
     */
    private static LoginResultCallback currentCallback = null;
    private static final String LOG_TAG = "Plugin.LoginLogic";
    private static final String METHOD_KEY = "method";
    private static final String SSL_LOGIN_SHOW_EVENT = "pluginmain_ssl_login_show";
    /**
     * Process-wide flag passed to sessionManager.login. While it is set, an errno -3 result is no
     * longer retried through reLogin.
     */
    private static boolean trustAllCert = false;
    /**
     * The task handed to the latest LoginRequest. createLoginCancelTask replaces it, and
     * resetLoginState cancels it.
     */
    private LoginRequest.Task pendingTask = null;
    private boolean autoLogin = false;
    private String currentAccount = null;
    /**
     * Accounts whose login failed while the session manager asked for failures to be recorded. An
     * account leaves the set on a later onLoginSuccess.
     */
    private HashSet<String> failedAccounts = new HashSet<>();
    private String loginPassword = null;
    private String loginQt = null;
    /**
     * Cleared when a result starts being handled and set back by resetLoginState. It is read and
     * written only through synchronized methods.
     */
    private boolean loginReady = true;
    /**
     * Package-visible. While it is locked, onLoginReturn moves result handling onto a new thread
     * instead of running it inline.
     */
    LoginLock loginGuard = new LoginLock();
    private boolean loginManual = false;
    /**
     * Set by startLogin. It is the base for the cost logged in onLoginSuccess and for the time
     * reported after handleLoginResult.
     */
    private long loginStartTime;
    /**
     * When non-null, its user id and sign are copied into every LoginParams that buildLoginParams
     * creates.
     */
    AccountInfo loginParams = null;
    /**
     * 0 means no type has been chosen yet. tryAutoLoginBySdk and tryCachedLogin only fill in a
     * type while it is still 0.
     */
    private int loginType = 0;
    /**
     * Set together with lastLoginToken by a successful requestLoginState. While it equals
     * currentAccount, startLogin and reLogin reuse the session through loginWithCallback instead
     * of calling sessionManager.login.
     */
    private String lastLoginAccount = null;
    private String lastLoginToken = null;
    private boolean allowAutoLogin = true;
    private boolean showWelcome = false;
    /**
     * Cleared once a result is being delivered, and set back only by resetLoginState.
     */
    private boolean stateValid = true;
    private boolean statRecorded = false;
    /**
     * When a successful login is for this account, handleLoginResult first opens an activity with
     * function code 269 and then clears this field.
     */
    private String targetAccount = null;
    private Context context;
    private Intent loginIntent;
    private LoginResetListener resetListener = null;
    /**
     * Holds the cached qt stored by tryAutoLoginBySdk and tryCachedLogin, or whatever
     * setSecondaryAccount was given. It is copied into LoginParams only when non-empty.
     */
    private String secondaryAccount = null;
    private LoginSessionManager sessionManager = null;
    private UserInfoStore userInfoStore = null;

    /**
     * The session manager receives the same context and intent. userInfoStore stays null until
     * createUserInfoStore runs, which create does.
     */
    public LoginLogic(final Context ctx, final Intent it) {
        context = ctx;
        loginIntent = it;
        sessionManager = new LoginSessionManager(ctx, it);
    }

    public static void setTrustAllCert(boolean trust) {
        trustAllCert = trust;
    }

    public static boolean isTrustAllCert() {
        return trustAllCert;
    }

    public void setAutoLogin(boolean auto) {
        autoLogin = auto;
    }

    public void setLoginManual(boolean manual) {
        loginManual = manual;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public UserInfoStore getUserInfoStore() {
        return userInfoStore;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isSessionValid() {
        return sessionManager.isValid();
    }

    public boolean isLoginManual() {
        return loginManual;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getSecondaryAccount() {
        return secondaryAccount;
    }

    public String getTargetAccount() {
        return targetAccount;
    }

    public AccountInfo getLoginParams() {
        return loginParams;
    }

    public boolean isAllowAutoLogin() {
        return allowAutoLogin;
    }

    public boolean isShowWelcome() {
        return showWelcome;
    }

    /**
     * True only when a store exists, it lists at least one user, and SettingsStore reports an
     * empty bind account.
     */
    public boolean shouldBindAccount() {
        return (userInfoStore != null
                && userInfoStore.getUsers() != null
                && userInfoStore.getUsers().size() > 0
                && TextUtils.isEmpty(SettingsStore.getBindAccount(context)));
    }

    public boolean isStatRecorded() {
        return statRecorded;
    }

    public synchronized boolean isLoginLocked() {
        return loginGuard.isLocked();
    }

    public synchronized void acquireLoginLock() {
        loginGuard.acquire();
    }

    /**
     * Setting the static callback to null cancels the live one, so its late results are ignored.
     * targetAccount, failedAccounts, showWelcome, allowAutoLogin, resetListener and the last-login
     * pair survive the reset.
     */
    public void resetLoginState() {
        LogUtils.i(LOG_TAG, "resetLoginState Entry!");
        setCurrentCallback((LoginResultCallback) null);
        loginType = 0;
        loginParams = null;
        autoLogin = false;
        loginManual = false;
        currentAccount = null;
        loginQt = null;
        secondaryAccount = null;
        loginPassword = null;
        setLoginReady(true);
        setStateValid(true);
        // This only marks the task cancelled. The pendingTask reference stays until
        // createLoginCancelTask replaces it.
        cancelPendingTask();
        statRecorded = false;
        loginGuard.reset();
        sessionManager.clear();
    }

    public synchronized void releaseLoginLock() {
        loginGuard.release();
    }

    /**
     * Logs in with params built without an account, then rebuilds a qoauth_token result into an
     * ordinary login response.
     */
    public void handleQoauthLogin(final LoginResultCallback callback) {
        final LoginParams params = buildLoginParams(true, true, null, null);
        setCurrentCallback(callback);
        LoginResultCallback qcb = new LoginResultCallback() {
            // Guards against the session manager invoking this callback more than once.
            private boolean called = false;

            @Override
            public void onResult(JSONObject res) {
                if (!called) {
                    called = true;
                    try {
                        // The rebuild needs errno 0 and a data object whose qoauth_token string
                        // parses to JSON containing access_token. For example, a token
                        // {"access_token":"a","server_code":"s"} becomes
                        // {"errno":0,"data":{...token},"server_code":"s"}.
                        int errno = res.optInt("errno", -1);
                        res.optString("errmsg", "");
                        if (errno == 0) {
                            JSONObject joResult = res.optJSONObject("data");
                            if (joResult != null && joResult.has("qid")) {
                                // The qid is stored before the token is inspected, so it is kept
                                // even when the token turns out unusable.
                                LoginCookieUtils.setQid(context, joResult.getString("qid"));
                            }
                            String qoauthToken = JsonUtils.getString(joResult, "qoauth_token");
                            if (!TextUtils.isEmpty(qoauthToken)) {
                                try {
                                    JSONObject jqoauthToken = new JSONObject(qoauthToken);
                                    String sc = jqoauthToken.optString("server_code", "");
                                    if (jqoauthToken.has("access_token")) {
                                        JSONObject joresData = new JSONObject();
                                        joresData.put("errno", 0);
                                        joresData.put("data", jqoauthToken);
                                        joresData.put("server_code", sc);

                                        // The rebuilt response follows the same path as any login
                                        // result. The account comes from params built with no
                                        // account.
                                        onLoginReturn(params.getAccount(), joresData, callback);
                                        return;
                                    }
                                } catch (Exception e) {
                                    LogUtils.e("Plugin.LoginLogic", "handle s Token Result error!", e);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // Anything short of a usable token hands the raw result back to the caller
                    callback.onResult(res);
                }
            }
        };

        // Unlike startLogin, both flags are false here, so trustAllCert is not consulted.
        sessionManager.login(qcb, params, false, false);
    }

    public void setCurrentAccount(String account) {
        currentAccount = account;
    }

    public String getCurrentAccount() {
        return currentAccount;
    }

    public void setLoginPassword(String password) {
        loginPassword = password;
    }

    public String getLoginQt() {
        return loginQt;
    }

    public void setTargetAccount(String account) {
        targetAccount = account;
    }

    public void setShowWelcome(boolean showWelcome) {
        this.showWelcome = showWelcome;
    }

    // Lets the deferred login task of this package clear the ready flag
    static void updateLoginReady(LoginLogic logic, boolean ready) {
        logic.setLoginReady(ready);
    }

    /**
     * The previous callback is cancelled only when a different one replaces it, so setting the
     * same callback again keeps it live. The method is synchronized on the class because the field
     * is static.
     */
    public static synchronized void setCurrentCallback(LoginResultCallback callback) {
        if (currentCallback != callback) {
            if (currentCallback != null) {
                currentCallback.cancel();
            }
        }
        currentCallback = callback;
    }

    public void setLoginQt(String loginQt) {
        this.loginQt = loginQt;
    }

    public LoginResultCallback getCurrentCallback() {
        return currentCallback;
    }

    public void setSecondaryAccount(String secondaryAccount) {
        this.secondaryAccount = secondaryAccount;
    }

    public void setAllowAutoLogin(boolean allowAutoLogin) {
        this.allowAutoLogin = allowAutoLogin;
    }

    /**
     * Only errno -3 asks for a retry. A null object, or a missing or non-integer errno that makes
     * getInt throw, counts as no retry.
     */
    private boolean isReloginRequired(JSONObject jo) {
        if (jo != null) {
            try {
                int check = jo.getInt("errno");
                boolean needRetry = check == -3;
                if (needRetry)
                    return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private synchronized void setStateValid(boolean stateValid) {
        this.stateValid = stateValid;
    }

    /**
     * A null intent is swapped for an empty one, so later getBooleanExtra calls on loginIntent
     * have an object to read. The user store starts without remote users.
     */
    public static LoginLogic create(Context context, Intent intent) {
        if (null == intent) {
            intent = new Intent();
        }
        LoginLogic inited = new LoginLogic(context, intent);
        inited.createUserInfoStore(null);
        return inited;
    }

    /**
     * Strips qid and token fields from data.user_login_res.data and its accessinfo. A missing
     * level throws and is only logged, so removals made before the failure stay in place.
     */
    private void trimSocialLoginResult(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                JSONObject loginResult = jsonObject.getJSONObject("data").getJSONObject("user_login_res").getJSONObject("data");
                LoginUtils.removeField(loginResult, "qid");
                JSONObject accessinfo = loginResult.getJSONObject("accessinfo");
                LoginUtils.removeField(accessinfo, "token_info");
                LoginUtils.removeField(accessinfo, "qid");
                LoginUtils.removeField(accessinfo, "accessToken");
            } catch (Exception e) {
                LogUtils.e("Plugin.LoginLogic", "trimLoginResult4Social error!", e);
            }
        }
    }

    /**
     * Second attempt after an errno -3 result. Its result goes straight to onLoginReturn, so a
     * second -3 is not retried.
     */
    private void reLogin(final LoginResultCallback callback, final LoginParams params) {
        LoginResultCallback recb = new LoginResultCallback() {
            private boolean called = false;

            @Override
            public void onResult(JSONObject res) {
                LogUtils.i(LOG_TAG, "reLogin returned, returned before:", called);
                if (!called) {
                    called = true;
                    onLoginReturn(params.getAccount(), res, callback);
                }
            }
        };

        // Same choice as in startLogin: reuse the remembered session for the same account,
        // otherwise log in afresh.
        if (lastLoginAccount != null && lastLoginAccount.equals(currentAccount)) {
            loginWithCallback(recb);
        } else {
            sessionManager.login(recb, params, true, trustAllCert);
        }
    }

    public void setLoginType(int type) {
        loginType = type;
    }

    public void setLoginParams(AccountInfo params) {
        loginParams = params;
    }

    /**
     * Replaces any earlier store, so later lookups and saves use this one.
     */
    public UserInfoStore createUserInfoStore(LinkedList<String> remoteUserList) {
        UserInfoStore store = new UserInfoStore(context, remoteUserList);
        userInfoStore = store;
        return store;
    }

    public void setResetListener(LoginResetListener resetListener) {
        this.resetListener = resetListener;
    }

    /**
     * Queries the session without touching the static callback, so it never supersedes a running
     * login. The raw result is mapped into a LoginResult.
     */
    public void requestLoginState(final LoginCallback callback) {
        LoginParams params = buildLoginParams(true, true, null, null);

        LoginResultCallback qcb = new LoginResultCallback() {
            @Override
            public void onResult(JSONObject res) {
                LoginResult result = new LoginResult();
                try {
                    int errno = res.optInt("errno", -1);
                    String errmsg = res.optString("errmsg", "");

                    result.setMessage(errmsg);
                    result.setErrno(errno);
                    result.setSuccess(errno == 0);

                    // On success, the qt and account are remembered. A later startLogin for the
                    // same currentAccount then keeps the cookies and reuses this session.
                    if (errno == 0) {
                        lastLoginToken = LoginCookieUtils.getQt();
                        lastLoginAccount = currentAccount;
                        JSONObject joResult = res.optJSONObject("data");
                        if (joResult != null && joResult.has("qid")) {
                            LoginCookieUtils.setQid(context, joResult.getString("qid"));
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                // This runs even when parsing threw, so the LoginResult may be only partly filled.
                callback.onResult(result);
            }
        };
        sessionManager.login(qcb, params, false, false);
    }

    private void cancelPendingTask() {
        if (pendingTask != null) {
            pendingTask.cancel();
        }
    }

    public synchronized boolean isLoginReady() {
        return loginReady;
    }

    private void markBindExecuted(String account) {
        SettingsStore.putString(context, "bind_account", account);
        SettingsStore.putBoolean(context,
                "gamecenter_sdk_plugin_key_excute_bind", true);
    }

    /**
     * The current qid is written into res itself before serialising, so both the cached text and
     * the caller's object carry it. Nothing is cached unless the access token, text, account and
     * qt are all non-empty.
     */
    private void saveTokenAccount(JSONObject res, String account) {
        String resText = null;
        LogUtils.i(LOG_TAG, "saveTokenAccountAndQT Entry! account: " + account);
        TokenCache cache = TokenCache.getInstance(context);
        if (cache != null) {
            String at = null;
            String qt = null;

            qt = LoginCookieUtils.getQt();
            try {
                JSONObject data = res.getJSONObject("data");
                // getString throws when access_token is missing. at then stays null and the cache
                // is skipped.
                at = data.getString("access_token");
                data.put("qid", LoginCookieUtils.getQid());
                resText = res.toString();
            } catch (Exception e) {
                LogUtils.e("Plugin.LoginLogic", "saveTokenAccountAndQT Exception!", e);
            }

            if (!TextUtils.isEmpty(at) && !TextUtils.isEmpty(resText) &&
                    !TextUtils.isEmpty(account) && !TextUtils.isEmpty(qt)) {
                cache.saveToken(account, at, qt, resText);
                LoginCookieUtils.setAccessToken(at);
            }
        }
    }

    /**
     * The Handler is created on the calling thread, so this must be called from a thread with a
     * Looper.
     */
    private void onLoginReturn(final String account, final JSONObject res, final LoginResultCallback cb) {
        LogUtils.i(LOG_TAG, "onLoginReturn errno = ", res != null ? res.optInt("errno", -1) : -1);
        Handler handler = new Handler();
        // While the guard is held, handling moves to a new thread through LoginReturnTask, which
        // clears the ready flag later. Otherwise the ready and valid flags are cleared here and
        // the result is handled inline.
        if (loginGuard.isLocked()) {
            new Thread(new LoginReturnTask(this, handler, account, res, cb)).start();
        } else {
            setLoginReady(false);
            setStateValid(false);
            handleLoginResult(account, res, cb);
        }
    }

    /**
     * Reuses the existing session by clearing the remembered token from the cookies and
     * registering the callback. Forgetting lastLoginAccount makes the next startLogin clear
     * cookies and do a full login.
     */
    public void loginWithCallback(final LoginResultCallback callback) {
        LoginCookieUtils.clearToken(lastLoginToken);
        sessionManager.registerCallback(callback);
        lastLoginAccount = null;
    }

    /**
     * Entry point for a normal login. It makes the callback the live one, wraps it in a one-shot
     * callback, and then either reuses the remembered session or starts a fresh login.
     */
    public void startLogin(final LoginResultCallback callback, final LoginParams params) {
        FileNameParser.setDebug(false);
        if (loginIntent != null) {
            boolean shareDebug = loginIntent.getBooleanExtra("social_share_debug", false);
            LoginCookieUtils.setSocialShareDebug(shareDebug);
        }
        SdkConfig.recordEvent(context, "360sdk_login_start");
        // Cookies are kept only when the account matches the one from the last successful
        // requestLoginState.
        if (lastLoginAccount == null || !lastLoginAccount.equals(currentAccount)) {
            LoginCookieUtils.clearCookies();
        }
        loginStartTime = System.currentTimeMillis();
        // This must come before the login call, because handleLoginResult delivers only to the
        // callback that is still current.
        setCurrentCallback(callback);

        LogUtils.i(LOG_TAG, "login method = ", params.getLoginMethod());
        LogUtils.i(LOG_TAG, "login account = ", params.getAccount());
        if (params.getLoginMethod() == 4) {
            LogUtils.i(LOG_TAG, "login qt = ***");
        }

        LoginResultCallback innerCallback = new LoginResultCallback() {
            private boolean called = false;

            @Override
            public void onResult(JSONObject res) {
                LogUtils.i(LOG_TAG, "login returned, returned before:", called);
                if (!called) {
                    called = true;
                    // errno -3 is reported as an SSL login and retried once
                    if (isReloginRequired(res) && !trustAllCert) {
                        FileNameParser.setDebug(true);
                        HashMap<String, String> static_data = new HashMap<String, String>();
                        String method_str = (null != params) ? ("" + params.getLoginMethod()) : ("");
                        static_data.put(METHOD_KEY, method_str);
                        StatsReporter.report(context, SSL_LOGIN_SHOW_EVENT, static_data);
                        // The caller's callback, not this wrapper, is passed on, so the retry
                        // reports straight to the caller.
                        reLogin(callback, params);
                    } else {
                        onLoginReturn(params.getAccount(), res, callback);
                    }
                }
            }
        };

        if (lastLoginAccount != null && lastLoginAccount.equals(currentAccount)) {
            loginWithCallback(innerCallback);
        } else {
            sessionManager.login(innerCallback, params, true, trustAllCert);
        }
    }

    private synchronized void setLoginReady(boolean loginReady) {
        this.loginReady = loginReady;
    }

    /**
     * Reports one success or failure event carrying the auto/manual flag, account type, login type
     * and certificate mode. errno starts at -1, so a null response that throws is reported as a
     * failure.
     */
    private void statOnLoginReturn(String userName, JSONObject response) {
        int errno = -1;
        String errMsg = "";
        try {
            errno = response.optInt("errno", -1);
            errMsg = response.optString("errmsg", "");
            errMsg = LoginUrls.getLoginErrMsg(errno, errMsg);
        } catch (Exception e) {
            LogUtils.e("Plugin.LoginLogic", "statOnLoginReturn Error!", e);
        }

        HashMap<String, String> static_data = new HashMap<String, String>();
        static_data.put("login_is_auto", loginManual ? "false" : "true");
        int accountType = AccountTypeUtils.getAccountType(userName);
        // Account type 1 maps to mail, 2 to phone, and any other value to user_name.
        String accounttype = (1 == accountType ? "mail" : (2 == accountType ? "phone" : "user_name"));
        static_data.put("login_account_type", accounttype);

        if (errno != 0) {
            static_data.put("login_error_msg", errMsg);
            static_data.put("login_error_no", errno + "");
        }

        // Set before the events go out, so it stays true even if reporting fails.
        statRecorded = true;

        int nLoginType = getLoginType();
        static_data.put("login_from_type", "" + nLoginType);
        static_data.put("trustAllCer", isTrustAllCert() ? "true" : "false");
        static_data.put("lastqid", LoginCookieUtils.getLastQid(context));
        String event = (errno == 0 ? "360sdk_login_success" : "360sdk_login_failed");
        FileUtils.reportEvent(context, event, static_data);
        LogUtils.i("zhangsan", errno == 0 ? ("====我是成功结果====type:" + nLoginType) : ("失败了别找我好么,type=" + nLoginType));
        LogUtils.i("zhangsan", "0:未知; 1:助手服务登录; 2:用户密码登录; 3:临时Token登录; 4使用token登录; 5:使用短信校验码登录");
        // A success also reports the common success event, plus one event for each SIM slot whose
        // status is 1.
        if (errno == 0) {
            FileUtils.reportEvent(context, EventConstants.EVENT_LOGIN_SUCCESS_COMMON, static_data);
            int sim1Status = SimUtils.getSim1Status(context);
            if (1 == sim1Status) {
                FileUtils.reportEvent(context, EventConstants.EVENT_SIM1_LOGIN_SUCCESS, static_data);
            }

            int sim2Status = SimUtils.getSim2Status(context);
            if (1 == sim2Status) {
                FileUtils.reportEvent(context, EventConstants.EVENT_SIM2_LOGIN_SUCCESS, static_data);
            }
        }
    }

    public synchronized boolean isStateValid() {
        return stateValid;
    }

    /**
     * Acts only for auto logins with a non-empty qt cookie. loginParams is only logged here.
     */
    private void saveQtCookie(String account) {
        if (autoLogin == true) {
            if (null != loginParams) {
                LogUtils.i(LOG_TAG, "Token param have data");
            }
            String qt = LoginCookieUtils.getQt();
            if (!TextUtils.isEmpty(qt)) {
                LogUtils.i(LOG_TAG, "save qt: ***");
                LoginUtils.saveQt(context, account);
            }
        }
    }

    /**
     * Removes the top-level user object and data.qid from the response in place. Any error is
     * ignored.
     */
    private void trimLoginResult(JSONObject jsonObject) {
        LogUtils.i(LOG_TAG, "trimLoginResult");
        if (jsonObject != null) {
            try {
                if (jsonObject.has("user")) {
                    jsonObject.remove("user");
                }
                JSONObject data = jsonObject.optJSONObject("data");
                if (null != data && data.has("qid")) {
                    data.remove("qid");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the login view for this user with the mode value LoginModeUtils gives for
     * LoginMode.user360.
     */
    public void loginAsUser360(String loginName, String loginPwd) {
        updateLoginView(loginName, LoginModeUtils.getLoginModeValue(LoginModeUtils.LoginMode.user360), loginPwd);
    }

    /**
     * Walks the array from last to first, so the result is reversed. Empty entries are skipped and
     * phone accounts are held back; only the one nearest the front is kept and appended last. For
     * example, [a, p1, b, p2] with p1 and p2 as phones gives [b, a, p1]. A null array gives an
     * empty list.
     */
    public LinkedList<String> getRemoteUserList(String[] remoteUsers) {
        LinkedList<String> users = new LinkedList<String>();
        if (remoteUsers != null) {
            LogUtils.i(LOG_TAG, "remote users: ");
            for (String u : remoteUsers) {
                LogUtils.i(LOG_TAG, u);
            }
            LogUtils.i(LOG_TAG, "remote users end");

            String phoneAccount = null;
            if ((null != remoteUsers) && (remoteUsers.length > 0)) {
                for (int i = remoteUsers.length - 1; i >= 0; --i) {
                    if (TextUtils.isEmpty(remoteUsers[i]))
                        continue;
                    if (LoginUtils.isPhoneAccount(context, remoteUsers[i])) {
                        phoneAccount = remoteUsers[i];
                    } else {
                        users.add(remoteUsers[i]);
                    }
                }
            }

            if (!TextUtils.isEmpty(phoneAccount)) {
                users.add(phoneAccount);
                LogUtils.i(LOG_TAG, "add phone account " + phoneAccount);
            }
        }
        return users;
    }

    /**
     * Returns 0 when the guide is hidden, and 2 when the intent has no guide_flg. Otherwise it
     * returns guide_flg, passed through clearFlag with 2 when that flag is set and a local account
     * or a binding for the current qid exists.
     */
    private int resolveGuideFlag(boolean hide) {
        int flag = 0;
        if (!hide) {
            if (!loginIntent.hasExtra("guide_flg")) {
                flag = 2;
            } else {
                flag = loginIntent.getIntExtra("guide_flg", 0);
                if (LoginUtils.hasFlag(flag, 2)) {
                    boolean hasLocal = AutoLoginHelper.Policy.hasLocalAccount(context);
                    boolean hasBinded = AutoLoginHelper.Policy.hasAccountBinding(
                            context, LoginCookieUtils.getQid());
                    if (hasLocal || hasBinded) {
                        flag = LoginUtils.clearFlag(flag, 2);
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Order matters: saveTokenAccount puts the qid into the response before trimLoginResult strips
     * it again. The cached text keeps the qid while the caller's object loses it.
     */
    public void onLoginSuccess(JSONObject ret, String userName, String pwd, boolean isPwdChanged) {
        LogUtils.i(LOG_TAG, "[onLoginSuccess] userName=" + userName + ", isPwdChanged=" + isPwdChanged);
        LogUtils.d("lisi", "type:" + getLoginType());
        SdkLoginState.setSdkCallMode(!loginIntent.getBooleanExtra("is_in_sdk_call", false));
        LogUtils.i(LOG_TAG, "onLoginSuccess Entry!");
        if (failedAccounts.contains(userName)) {
            failedAccounts.remove(userName);
        }
        saveCookieData(ret, userName);
        saveUserNameAndPwd(userName, pwd, loginManual, isPwdChanged);
        markBindExecuted(userName);
        saveQtCookie(userName);
        saveTokenAccount(ret, userName);
        trimLoginResult(ret);
        LogUtils.i(LOG_TAG, "[LoginCookieUtils info] " + "username=" + LoginCookieUtils.getUsername()
                + ", nick=" + LoginCookieUtils.getNick()
                + ", qid=" + LoginCookieUtils.getQid()
                + ", usermail=" + LoginCookieUtils.getUserMail());
        SettingsStore.setLoggedIn(context, true);
        LogUtils.i(LOG_TAG, "login cost = " + (System.currentTimeMillis() - loginStartTime));
    }

    /**
     * A result belongs to the live login only if the static callback is non-null, not cancelled,
     * and the very same object. This is how superseded or reset logins are ignored.
     */
    private boolean isCurrentCallback(final LoginResultCallback callback) {
        boolean valid = false;
        if (currentCallback == null || currentCallback.isCancelled()) {
            LogUtils.i(LOG_TAG, "current login listener is invalid");
        } else if (currentCallback != callback) {
            LogUtils.i(LOG_TAG, "current login is a new one");
        } else
            valid = true;
        return valid;
    }

    /**
     * The user name and account type are set before data is read, so they are stored even when
     * data is missing. A missing access_token stores an empty string.
     */
    private void saveCookieData(JSONObject res, String account) {
        if (res != null) {
            try {
                LoginCookieUtils.setUserName(account);
                LoginCookieUtils.setAccountType(AccountTypeUtils.getAccountType(account));
                JSONObject data = res.getJSONObject("data");
                String accessToken = data.optString("access_token", "");
                LoginCookieUtils.setAccessToken(accessToken);
            } catch (Throwable e) {
                LogUtils.e("Plugin.LoginLogic", "save cookie data error! ", e);
            }
        }
    }

    /**
     * Account and password are set only for a non-empty account. qt, current account and type
     * always come from the fields; user id, sign, secondary account and login password are copied
     * only when present.
     */
    public LoginParams buildLoginParams(boolean manual, boolean changePwd, String account, String pwd) {
        LoginParams params = new LoginParams();
        params.setManual(manual);
        if (!TextUtils.isEmpty(account)) {
            params.setAccount(account);
            params.setPassword(pwd);
        }
        params.setQt(loginQt);
        params.setChangePwd(changePwd);
        params.setCurrentAccount(currentAccount);
        params.setLoginType(loginType);

        if (loginParams != null) {
            params.setUserId(loginParams.getUserId());
            params.setSign(loginParams.getSign());
        }
        if (!TextUtils.isEmpty(secondaryAccount)) {
            params.setSecondaryAccount(secondaryAccount);
        }
        if (!TextUtils.isEmpty(loginPassword)) {
            params.setLoginPassword(loginPassword);
        }
        return params;
    }

    /**
     * Decides whether the current stored user can log in without UI. With needChange false it only
     * answers; with true it also fills in the login type, qt, current account and the manual flag.
     */
    public boolean tryAutoLoginBySdk(boolean needChange) {
        LogUtils.i(LOG_TAG, "canAutoLoginBySdkSelf Entry! ", needChange);
        UserInfoStore.UserInfo currUserInfo = userInfoStore.getCurrentUserInfo();
        LogUtils.i(LOG_TAG, "canAutoLoginBySdkSelf currUserInfo = " + currUserInfo);
        boolean needauto = false;
        if (currUserInfo != null) {
            String userName = currUserInfo.getName();
            LogUtils.i(LOG_TAG, "canAutoLoginBySdkSelf currUserInfo name= " + userName);
            if (!TextUtils.isEmpty(userName)) {
                needauto = true;
                String pwd = currUserInfo.getPassword();
                LogUtils.i(LOG_TAG, "canAutoLoginBySdkSelf currUserInfo pwd= ***");
                // A stored password of exactly 32 characters counts as usable and selects type 2
                // when none is set. Otherwise a qt cached for the name is required, and it selects
                // type 4.
                if (!TextUtils.isEmpty(pwd) && pwd.length() == 32) {
                    LogUtils.i(LOG_TAG, "detect can auto login by username and pwd!");
                    if (getLoginType() == 0 && needChange) {
                        setLoginType(2);
                    }
                } else {
                    TokenCache cache = TokenCache.getInstance(context);
                    String account = userName;
                    String qt = cache.getQtByAccount(account);
                    if (!TextUtils.isEmpty(qt)) {
                        if (needChange) {
                            setSecondaryAccount(qt);
                            if (getLoginType() == 0) {
                                setLoginType(4);
                            }
                        }
                        LogUtils.i(LOG_TAG, "detect can auto login by cached qt!");
                    } else {
                        // No usable password and no cached qt means no auto login.
                        needauto = false;
                    }
                }

                // currentAccount is changed only when auto login is possible and the caller asked
                // for changes.
                if (needauto && needChange) {
                    setCurrentAccount(userName);
                    setLoginManual(false);
                }
            }
        }

        return needauto;
    }

    public void bindLoginHandler(LoginHandler handler, String sign) {
        sessionManager.bindHandler(handler, sign);
    }

    /**
     * The stored password is always the literal auto. pwd, isManualLogin and isPwdChanged are only
     * logged.
     */
    private void saveUserNameAndPwd(final String userName, final String pwd, boolean isManualLogin, boolean isPwdChanged) {
        LogUtils.i(LOG_TAG, "saveUserNameAndPwd Entry!");
        LogUtils.i(LOG_TAG, "userName = " + userName);
        LogUtils.i(LOG_TAG, "pwd = ***");
        LogUtils.i(LOG_TAG, "isManualLogin = " + isManualLogin);
        LogUtils.i(LOG_TAG, "isPwdChanged = " + isPwdChanged);
        LogUtils.i(LOG_TAG, "logintype = " + loginType);
        String convertedPwd = "auto";
        UserInfoStore.UserInfo storeInfo = userInfoStore.findUserInfo(userName);
        if (2 == loginType
                || (storeInfo != null && storeInfo.isValid())) {
            LogUtils.i(LOG_TAG, new StringBuilder().append("convertedPwd = ").append(convertedPwd).toString());
            userInfoStore.saveUser(userName, convertedPwd);
        } else {
            userInfoStore.saveUser(userName, convertedPwd);
        }
    }

    /**
     * A null user name leaves the view untouched.
     */
    private void updateLoginView(String userName, String loginMode, String loginPwd) {
        if (userName != null) {
            LoginViewUpdater updater = LoginViewUpdater.forType(context, loginPwd);
            updater.update(userName, loginMode);
        }
    }

    /**
     * Adds the current qt, qid and account to the response's data object in place. Without data,
     * the error is only logged.
     */
    private void appendQtInfo(JSONObject jsonObject) {
        LogUtils.i(LOG_TAG, "addQT Entry!");
        if (jsonObject != null) {
            try {
                JSONObject tmpData = jsonObject.getJSONObject("data");
                tmpData.put("qt",
                        LoginCookieUtils.getQt());
                tmpData.put("qid",
                        LoginCookieUtils.getQid());
                tmpData.put("account", getCurrentAccount());
            } catch (Exception e) {
                LogUtils.e("Plugin.LoginLogic", "add qt id error!", e);
            }
        }
    }

    /**
     * Ignores results whose callback is no longer current. For the live login it records the
     * account cookie and tracks failures. On success it may hand delivery to an activity for
     * targetAccount or to a guide LoginRequest; otherwise it delivers the response itself. Stats
     * and login time are reported for every live result, whichever path delivers it.
     */
    public void handleLoginResult(final String account, final JSONObject response, final LoginResultCallback callback) {
        boolean hasReturned = false;
        if (isCurrentCallback(callback)) {
            SettingsStore.setCurrentAccountCookie(context, account);
            int errno = response.optInt("errno", -1);
            if (errno == 0) {
                saveCookieData(response, account);
            }
            boolean hideGuide = loginIntent.getBooleanExtra("hide_guide", false);
            int flag = resolveGuideFlag(hideGuide);
            if (errno != 0) {
                // A locked account loses its cached qt, so the next attempt cannot reuse it.
                if (sessionManager.isAccountLocked()) {
                    TokenCache cache = TokenCache.getInstance(context);
                    cache.updateQt(account, "");
                }
                // A failed account is added only when the session manager asks for it, and only
                // once.
                if (sessionManager.shouldRecordFailure() && !failedAccounts.contains(account)) {
                    failedAccounts.add(account);
                }
            }
            if (errno == 0) {
                HashMap<String, String> static_data = new HashMap<String, String>();
                static_data.put("from", "host");
                static_data.put("re_status", "success");
                UsePluginWebSocket.report("login_end", static_data);
                // The welcome view and the caller are reached only after the activity finishes,
                // but targetAccount is cleared right away.
                if (!TextUtils.isEmpty(targetAccount)
                        && targetAccount.equals(account)) {
                    hasReturned = true;
                    Intent intent = new Intent();
                    intent.putExtra("is_in_sdk_call", true);
                    intent.putExtra("function_code", 269);
                    intent.putExtra("screen_orientation", loginIntent.getBooleanExtra("screen_orientation", true));
                    intent.putExtra("login_name", account);
                    Matrix.invokeActivity(context, intent, new IDispatcherCallback() {
                        @Override
                        public void onFinished(String data) {
                            showWelcomeIfNeeded(account, response);
                            callback.onResult(response);
                        }
                    });
                    targetAccount = null;
                } else if (!hideGuide && flag != 0) {
                    hasReturned = true;
                    startLoginRequest(account, callback, response, flag);
                }
            }

            // Reached only when no other path took over delivery. A failure also clears the
            // cookies.
            if (!hasReturned) {
                setStateValid(false);
                if (errno != 0) {
                    LoginCookieUtils.clearCookies();
                }
                showWelcomeIfNeeded(account, response);
                callback.onResult(response);
            }
            statOnLoginReturn(account, response);
            long loginCostTime = System.currentTimeMillis()
                    - loginStartTime;
            LoginStatUtils.reportLoginTime(context, loginCostTime);
        }
    }

    /**
     * Resets all login state first, then succeeds only when a qt is cached for the user, which
     * makes it a type 4 login for that account. An empty name returns false without resetting.
     */
    public boolean tryCachedLogin(String username) {
        boolean result = false;
        if (!TextUtils.isEmpty(username)) {
            resetLoginState();
            TokenCache cache = TokenCache.getInstance(context);
            String qt = cache.getQtByAccount(username);
            if (!TextUtils.isEmpty(qt)) {
                setSecondaryAccount(qt);
                if (getLoginType() == 0) {
                    setLoginType(4);
                }
            }
            if (getLoginType() != 0) {
                setCurrentAccount(username);
                result = true;
            }
        }
        return result;
    }

    private void startLoginRequest(final String account, final LoginResultCallback callback, final JSONObject response, int flg) {
        LoginRequest req = new LoginRequest(context, isShowWelcome(),
                isAllowAutoLogin(), flg);
        req.execute(account, createLoginCancelTask(callback, response, account));
    }

    /**
     * Only one task is pending at a time, so the previous one is cancelled first. tryExecute and
     * onResult share the finished flag, so the welcome view is shown at most once. cancel only
     * sets the flag that isCanceled reports.
     */
    private LoginRequest.Task createLoginCancelTask(final LoginResultCallback callback, final JSONObject response, final String account) {
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        pendingTask = new LoginRequest.Task() {
            private boolean canceled = false;
            boolean finished = false;

            @Override
            public boolean tryExecute() {
                boolean valid = false;
                // Returns true only for the live login, after invalidating the state and notifying
                // resetListener.
                if (isCurrentCallback(callback)) {
                    setStateValid(false);
                    if (!finished) {
                        showWelcomeIfNeeded(account, response);
                        finished = true;
                    }
                    if (resetListener != null) {
                        resetListener.onReset();
                    }
                    valid = true;
                }
                return valid;
            }

            @Override
            public void cancel() {
                canceled = true;
            }

            @Override
            public boolean isCanceled() {
                return canceled;
            }

            @Override
            public void onResult(final JSONObject res) {
                if (isCurrentCallback(callback)) {
                    if (!finished) {
                        showWelcomeIfNeeded(account, response);
                        finished = true;
                    }
                    // The caller receives the original login response; the request's own res is
                    // not passed on.
                    callback.onResult(response);
                }
            }
        };
        return pendingTask;
    }

    /**
     * Acts only on successful responses, and only when the login was manual or the intent sets
     * autologin_noui, unless hide_wellcom is set. A null response does nothing.
     */
    private void showWelcomeIfNeeded(String userName, JSONObject response) {
        if (response != null) {
            try {
                int errno = response.optInt("errno", -1);
                if (errno != 0) {
                    LogUtils.i("Plugin.LoginLogic", "login error return!");
                    return;
                }
            } catch (Exception e) {
                LogUtils.e("Plugin.LoginLogic", "check show wellcome error!", e);
                return;
            }
            boolean loginByPopup = (loginManual || loginIntent.getBooleanExtra("autologin_noui", false));
            if (loginByPopup && !loginIntent.getBooleanExtra("hide_wellcom", false)) {
                LogUtils.i("Plugin.LoginLogic", "show Wellcome UI!");
                loginAsUser360(userName, (String) null);
            }
        }
    }

    /**
     * Receives the LoginResult built by requestLoginState.
     */
    public interface LoginCallback {
        void onResult(LoginResult result);
    }

    /**
     * buildLoginParams reads only the user id and sign; sourceId is exposed only through its
     * getter.
     */
    public static class AccountInfo {
        private String sourceId = null;
        private String userId = null;
        private String sign = null;

        public AccountInfo(String sourceId, String userId, String sign) {
            super();
            this.sourceId = sourceId;
            this.userId = userId;
            this.sign = sign;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getSign() {
            return sign;
        }

        public String getUserId() {
            return userId;
        }
    }

    /**
     * Called from the pending task's tryExecute when that task runs for the live login.
     */
    public interface LoginResetListener {
        void onReset();
    }
}
