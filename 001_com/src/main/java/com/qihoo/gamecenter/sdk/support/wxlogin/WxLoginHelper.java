/*
 * Drives WeChat login for the SDK on top of the shared WxLoginer. init registers a listener that
 * turns WeChat auth responses into LoginResult objects. doWxAuth2 stores the caller's callback,
 * checks the entry activity and the network, then asks the current loginer to send the request.
 * Every outcome, whether an immediate failure or a later response, goes through notifyLoginResult,
 * which posts to the Handler's thread and then clears the callback. init must run before doWxAuth2
 * for a loginer to exist, while canLoginWeixin and checkWxAccess are standalone checks.
 */
package com.qihoo.gamecenter.sdk.support.wxlogin;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.support.utils.SdkUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WxLoginHelper {

    private static final String LOG_TAG = "WXLoginHelper";
    /**
     * Set by each doWxAuth2 call and cleared after one result is delivered, so a response that
     * arrives with no pending request reaches nobody.
     */
    private LoginCallback loginCallback;
    /**
     * Created at construction, so it posts to the Looper of the thread that built this helper, and
     * that thread must have a Looper.
     */
    private Handler handler = new Handler();

    public static interface LoginCallback {
        public void onLoginResult(LoginResult result);
    }

    /**
     * With an empty app key no loginer is created, so getCurrentLogin2 stays null and a later
     * doWxAuth2 reports a failure after the network check.
     */
    private void initWeixinLoginer2(Context context) {
        LogUtils.debug(LOG_TAG, "WXLoginHelper initWeixinLoginer()");
        String weixinAppKey = SdkUtils.getWeixinAppKey(context);
        LogUtils.debug(LOG_TAG, "WXLoginHelper initWeixinLoginer() weixinAppKey=" + weixinAppKey);
        if (!TextUtils.isEmpty(weixinAppKey)) {
            // If a loginer already exists it is reused and only its listener is replaced with this
            // one, so a later init with a different key keeps the old key.
            WxLoginer.getLoginAutoCreate2(context, weixinAppKey, new WxLoginer.WxLoginListener() {
                @Override
                public void onReq2(BaseReq req) {
                    LogUtils.debug(LOG_TAG, "WXLoginHelper IWXLoginCallback onWXLoginReq()=======");
                }

                @Override
                public void onResp2(BaseResp resp) {
                    LogUtils.debug(LOG_TAG, "WXLoginHelper IWXLoginCallback onWXLoginResp resp=" + resp);
                    // A null response becomes a failure carrying the generic auth-failed toast
                    // text.
                    if (resp == null) {
                        LoginResult loginResult = LoginResult.create(null, -1, "", WxMessages.WX_AUTH_FAILED);
                        notifyLoginResult(loginResult);
                    } else {
                        LogUtils.debug(LOG_TAG, "WXLoginHelper IWXLoginCallback resp code=" + resp.errCode);

                        int errorCode = resp.errCode;

                        // ERR_OK gives code 1 with the success text, and any other error code
                        // gives -1.
                        if (BaseResp.ErrCode.ERR_OK == errorCode) {
                            // [1] 用户点击授权
                            LoginResult loginResult = LoginResult.create(resp, 1, "", WxMessages.WX_AUTH_SUCCESS);
                            notifyLoginResult(loginResult);
                        } else {
                            String loginToastTxt;
                            // Cancel leaves the toast text empty so nothing is shown, while other
                            // errors append the code, e.g. errCode -4 gives the failed text
                            // followed by the error code -4.
                            if (BaseResp.ErrCode.ERR_USER_CANCEL == errorCode) {
                                // [2] 用户点击取消
                                loginToastTxt = "";
                            } else {
                                // [3] 其他
                                loginToastTxt = WxMessages.WX_AUTH_FAILED + "，错误码：" + resp.errCode;
                            }
                            LoginResult loginResult = LoginResult.create(resp, -1, "", loginToastTxt);
                            notifyLoginResult(loginResult);
                        }
                    }
                }
            });
        }
    }

    /**
     * 预先完成微信登录所需的初始化操作
     */
    public void init(Context context) {
        initWeixinLoginer2(context);
    }

    /**
     * 判断当前是否可以微信登录
     */
    public boolean canLoginWeixin() {
        // With no loginer yet this returns true, so the check only blocks once init has created
        // one; otherwise it defers to canLoginWeixin2, which may show a toast.
        if (WxLoginer.getCurrentLogin2() != null) {
            return WxLoginer.getCurrentLogin2().canLoginWeixin2();
        }
        return true;
    }

    /**
     * 微信授权
     */
    public boolean doWxAuth2(Context context, LoginCallback cb) {
        LogUtils.debug(LOG_TAG, "WXLoginHelper doWxAuth() initbefore mLoginCallback=" + loginCallback);
        // The callback is stored before any check so that even the immediate access-error result
        // reaches this caller; a previous pending callback is overwritten.
        loginCallback = cb;
        LogUtils.debug(LOG_TAG, "WXLoginHelper doWxAuth() after mLoginCallback=" + loginCallback);
        LogUtils.debug(LOG_TAG, "WXLoginHelper doWxAuth() !WXLoginer.isWXCallbackActivityOK(context)=" + !WxLoginer.isWxCallbackActivityOk(context));
        // A missing or unexported WXEntryActivity fails at once, before the network is checked.
        if (!WxLoginer.isWxCallbackActivityOk(context)) {
            LogUtils.debug(LOG_TAG, "WXLoginHelper doWxAuth() weixin access error");
            LoginResult result = LoginResult.create(null, -1, "weixin access error", WxMessages.WX_ACCESS_ERROR);
            notifyLoginResult(result);
        } else {
            runWxLoginTask(context, new Runnable() {
                @Override
                public void run() {
                    WxLoginer wxloginer = WxLoginer.getCurrentLogin2();
                    if (wxloginer != null) {
                        // A send failure is reported as not installed when the client is absent,
                        // else as a generic call failure. A successful send posts nothing here,
                        // because the result comes later through onResp2.
                        if (!wxloginer.sendWxAuth()) {
                            String message = WxMessages.WX_API_CALL_FAILED;
                            if (!wxloginer.isWxInstalled()) {
                                message = WxMessages.WX_NOT_DETECTED;
                            }
                            LoginResult result = LoginResult.create(null, -1, message, message);
                            notifyLoginResult(result);
                        }
                    } else {
                        String message = WxMessages.WX_API_CALL_FAILED;
                        LoginResult result = LoginResult.create(null, -1, message, message);
                        notifyLoginResult(result);
                    }
                }
            });
        }

        // Always true, because the real outcome arrives only through the callback.
        return true;
    }

    /**
     * 检查接入错误
     */
    public WxAccessResult checkWxAccess(Context context) {
        WxAccessResult result = new WxAccessResult();
        String weixinAppKey = SdkUtils.getWeixinAppKey(context);
        // Without an app key no check is made and hasError stays false.
        if (!TextUtils.isEmpty(weixinAppKey)) {
            if (!WxLoginer.isWxCallbackActivityOk(context)) {
                result.hasError = true;
                result.errorMessage = WxMessages.WX_ACCESS_ERROR;
            }
        }
        return result;
    }

    // 登录相关提示文案
    private static class WxMessages {
        private static final String WX_ACCESS_ERROR = "接入错误，未找到WXEntryActivity";
        private static final String WX_AUTH_SUCCESS = "微信登录授权成功";
        private static final String WX_AUTH_FAILED = "微信登录授权失败";
        private static final String NO_NETWORK = "无法连接到网络，请检查您的手机网络设置！";
        public static final String WX_API_CALL_FAILED = "微信接口调用失败";
        public static final String WX_NOT_DETECTED = "未检测到微信客户端，请安装后重试~";
    }

    /**
     * The logging reads loginResult fields directly, so the argument must not be null.
     */
    private void notifyLoginResult(final LoginResult loginResult) {
        LogUtils.debug(LOG_TAG, "WXLoginHelper notifyWXLoginResult() ");
        LogUtils.debug(LOG_TAG, "WXLoginHelper notifyWXLoginResult() loginResCode" + loginResult.loginResCode);
        LogUtils.debug(LOG_TAG, "WXLoginHelper notifyWXLoginResult() loginResMessage" + loginResult.loginResMessage);
        LogUtils.debug(LOG_TAG, "WXLoginHelper notifyWXLoginResult() loginToastTxt" + loginResult.loginToastTxt);
        // Posting defers delivery even when called on the handler's thread, so doWxAuth2 returns
        // before the callback runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(LOG_TAG, "WXLoginHelper notifyWXLoginResult()  mLoginCallback=" + String.valueOf(loginCallback));
                LogUtils.debug(LOG_TAG, "WXLoginHelper notifyWXLoginResult()  WXhelper=" + WxLoginHelper.this);
                if (loginCallback != null) {
                    loginCallback.onLoginResult(loginResult);
                }
                // Clearing after each delivery makes a callback fire at most once per doWxAuth2
                // call.
                loginCallback = null;
            }
        });
    }

    private void runWxLoginTask(Context context, Runnable r) {
        LogUtils.debug(LOG_TAG, "WXLoginHelper notifyWXLoginResult()  Runnable r=" + r);
        // A null runnable does nothing and posts no result, leaving the callback pending.
        if (r != null) {
            if (!SdkUtils.isNetworkAvailable(context, "无法连接到网络，请检查您的手机网络设置！")) {
                LogUtils.debug(LOG_TAG, "net work unavailable return");
                LogUtils.debug(LOG_TAG, "WXLoginHelper runWXLoginTaskRunnable() net work unavailable return");
                // 提示网络不通,同时登陆结果失败
                notifyLoginResult(LoginResult.create(null, -1, "网络不通", ""));
            } else {
                // Runs synchronously on the calling thread, not through the handler.
                r.run();
            }
        }
    }
}
