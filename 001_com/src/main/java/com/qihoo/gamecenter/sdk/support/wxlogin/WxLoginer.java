/*
 * Wraps the WeChat open SDK API in one process-wide instance held in a static field.
 * getLoginAutoCreate2 creates and registers that instance on first use and swaps in a listener on
 * every call, while getCurrentLogin2 and release read or drop it. sendWxAuth sends an OAuth
 * request tagged with a random state. The API hands responses back through handleIntent to onReq
 * and onResp, and onResp forwards only responses whose state matches the pending one. Most
 * instance methods call init2 first, which creates and registers the API once and retries after a
 * failure. A separate static check verifies the host app's WXEntryActivity and caches the result.
 */
package com.qihoo.gamecenter.sdk.support.wxlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.security.SecureRandom;

import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLoginer implements IWXAPIEventHandler {

    private static final String TAG = "WXLoginer";

    public interface WxLoginListener {
        public void onReq2(BaseReq req);
        public void onResp2(BaseResp resp);
    }

    /**
     * The single shared instance, replaced by createWxLogin and cleared by release.
     */
    private static WxLoginer currentLogin;
    /**
     * Cached result of the entry-activity check. release does not reset it, so it holds for the
     * life of the process once checked.
     */
    private static boolean isWeixinCallbackActivityOK;
    private static boolean isWeixinCallbackActivityChecked;

    private Context context;

    private String wxAppKey;
    private boolean isInited;
    private IWXAPI api;
    /**
     * State of the one pending auth request; null when none is pending or after a matching
     * response was accepted.
     */
    private String authState;

    private static String newAuthState() {
        // 16 random bytes give a 32-character lowercase hex string. Masking with 0xff turns a
        // negative byte such as -1 into 255, printed as ff, instead of a sign-extended value.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static boolean isWxCallbackActivityOk(Context context) {
        LogUtils.debug(TAG, "WXLoginer isWXCallbackActivityOK() isWeixinCallbackActivityChecked=" + isWeixinCallbackActivityChecked);
        // Only the first call inspects the package; later calls return the cached answer even when
        // given another context.
        if (isWeixinCallbackActivityChecked) {
            LogUtils.debug(TAG, "WXLoginer isWXCallbackActivityOK() true isWeixinCallbackActivityOK=" + isWeixinCallbackActivityOK);
            return isWeixinCallbackActivityOK;
        } else {
            boolean ret = checkWxEntryActivity(context);
            isWeixinCallbackActivityOK = ret;
            isWeixinCallbackActivityChecked = true;
            return ret;
        }
    }

    //============================================================================================

    private static WxLoginer createWxLogin(Context context, String wxAppKey) {
        LogUtils.debug(TAG, "WXLoginer createWXLogin() before currentSharer=" + currentLogin);
        // Unregistering the old instance first frees its API registration before the replacement
        // registers.
        if (currentLogin != null) {
            currentLogin.unregister();
        }
        LogUtils.debug(TAG, "WXLoginer createWXLogin() after currentSharer=" + currentLogin);
        LogUtils.debug(TAG, "WXLoginer createWXLogin() wxAppkey=" + wxAppKey);
        currentLogin = new WxLoginer(context, wxAppKey);
        LogUtils.debug(TAG, "WXLoginer createWXLogin() after new currentSharer=" + currentLogin);
        // The init2 result is ignored here, and a failed init is retried later by each method that
        // calls init2.
        currentLogin.init2();
        return currentLogin;
    }

    private static boolean checkWxEntryActivity(Context context) {
        // The activity must be named after the app package, e.g. package com.example.game needs
        // com.example.game.wxapi.WXEntryActivity.
        String mainActivityName = context.getPackageName() + ".wxapi.WXEntryActivity";
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), mainActivityName);

        // check class
        try {
            // Class.forName fails unless the class is present in this app, and the assignability
            // check rejects a class of that name that is not an Activity.
            Class<?> clz = Class.forName(mainActivityName);
            if (!Activity.class.isAssignableFrom(clz)) {
                LogUtils.debug(TAG, "can not find WXEntryActivity class or it is not a activity");
                return false;
            }

            // check resolvable
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                LogUtils.debug(TAG, "can not resolve WXEntryActivty!");
                return false;
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, "check WXEntryActivty class error! ", e);
            e.printStackTrace();
            return false;
        }

        // exported in manifest
        try {
            ActivityInfo info = context.getPackageManager().getActivityInfo(
                    intent.getComponent(), PackageManager.GET_ACTIVITIES);
            if (info == null) {
                LogUtils.debug(TAG, "can not find WXEntryActivity in manifest!");
                return false;
            }

            // It must be exported because the WeChat app starts this activity from its own process
            // to deliver results.
            if (!info.exported) {
                LogUtils.debug(TAG, "WXEntryActivity is not exported!");
                return false;
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, "check WXEntryActivity in manifest error!", e);
            e.printStackTrace();
            return false;
        }

        LogUtils.debug(TAG, "WXEntryActivity ok!");
        return true;
    }

    /**
     * 销毁已创建的单例
     */
    public static void release() {
        if (currentLogin != null) {
            currentLogin.unregister();
            currentLogin = null;
        }
    }

    public static WxLoginer getCurrentLogin2() {
        LogUtils.debug(TAG, "WXLoginer getCurrentLogin() currentSharer=" + currentLogin);
        return currentLogin;
    }

    // ----------------------------------------------------------------

    private WxLoginer(Context context, String wxAppKey) {
        this.context = context;
        this.wxAppKey = wxAppKey;
        this.isInited = false;
    }

    /**
     * Idempotent once successful. isInited is set only after createWXAPI and registerApp both
     * succeed, so any failure leaves it false and the next call tries again.
     */
    private boolean init2() {
        LogUtils.debug(TAG, "WXLoginer init() mIsInited:" + isInited);
        if (isInited) {
            return true;
        }

        LogUtils.debug(TAG, "WXLoginer init() mWXAppKey:" + wxAppKey);

        // An empty key fails without touching the SDK.
        if (TextUtils.isEmpty(wxAppKey)) {
            return false;
        }

        LogUtils.debug(TAG, "WXLoginer init() start createWXAPI");
        api = WXAPIFactory.createWXAPI(context, wxAppKey);
        LogUtils.debug(TAG, "WXLoginer init() end createWXAPI=" + api);
        if (api == null) {
            return false;
        }

        LogUtils.debug(TAG, "WXLoginer init() start registerApp:" + api.registerApp(wxAppKey));
        if (!api.registerApp(wxAppKey)) {
            return false;
        }

        isInited = true;
        return true;

    }

    private void unregister() {
        // Only an initialized instance is unregistered; clearing isInited lets init2 start over on
        // this same instance.
        if (isInited && api != null) {
            api.unregisterApp();
            api = null;
        }
        isInited = false;
    }

    public boolean isApiSupported() {
        if (init2()) {
            // Requires a successful init, then compares the installed client's supported API level
            // against a fixed minimum.
            return api.getWXAppSupportAPI() >= 620823808;
        }
        return false;
    }

    public boolean isWxInstalled() {
        if (!init2()) {
            return false;
        }
        return api.isWXAppInstalled();
    }

    private void setLoginListener(WxLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    // 调用方接口
    public boolean checkLoginAvailable() {
        // Runs the same checks as canLoginWeixin2 but shows no toast, and sendWxAuth uses this
        // one, so sending never shows those toasts.
        boolean ret = false;
        LogUtils.debug(TAG, "WXLoginer canLoginWeixin() can login wx entry!");
        LogUtils.debug(TAG, "can login wx entry!");
        if (!init2()) {
            LogUtils.debug(TAG, "WXLoginer canLoginWeixin() init failed!");
            LogUtils.debug(TAG, "init failed!");
        } else if (!api.isWXAppInstalled()) {
            LogUtils.debug(TAG, "WXLoginer canLoginWeixin() wei xin not installed!");
            LogUtils.debug(TAG, "wei xin not installed!");
        } else {
            LogUtils.debug(TAG, "WXLoginer canLoginWeixin() can login weixin true");
            LogUtils.debug(TAG, "can login weixin true");
            ret = true;
        }
        return ret;
    }

    /**
     * 发起微信授权请求
     * @return true if the request was sent
     */
    public boolean sendWxAuth() {
        boolean rtn = false;
        LogUtils.debug(TAG, "WXLoginer sendWXAuth() start!!");
        if (checkLoginAvailable()) {
            try {
                // send oauth request
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The new state is stored before sending so onResp can match the reply. A second
                // send replaces it, and the reply to the earlier request is then ignored.
                authState = newAuthState();
                req.state = authState;
                boolean success = api.sendReq(req);
                LogUtils.debug(TAG, "send reg res : ", success);
                LogUtils.debug(TAG, "WXLoginer sendWXAuth() send reg res:" + success);

                // Any exception from building or sending the request leaves the result false.
                rtn = success;
            } catch (Throwable err) {
                LogUtils.error(TAG, "send web page error!" + err.getLocalizedMessage(), err);
                LogUtils.debug(TAG, "WXLoginer sendWXAuth() send web page error!" + err.getLocalizedMessage());
            }
        }

        return rtn;
    }

    public static WxLoginer getLoginAutoCreate2(Context context, String wxAppKey, WxLoginListener loginListener) {
        LogUtils.debug(TAG, "WXLoginer getLoginAutoCreate() start currentSharer=" + currentLogin);
        // An existing instance is kept even if wxAppKey differs; only the listener changes.
        if (currentLogin == null) {
            createWxLogin(context, wxAppKey);
        }
        currentLogin.setLoginListener(loginListener);
        LogUtils.debug(TAG, "WXLoginer getLoginAutoCreate() end currentSharer=" + currentLogin);
        return currentLogin;
    }

    /**
     * Unlike checkLoginAvailable, this shows a toast for each failure case, so it must be called
     * where a toast can be displayed.
     */
    public boolean canLoginWeixin2() {
        boolean ret = false;
        LogUtils.debug(TAG, "WXLoginer canLoginWeixin() can login wx entry!");
        LogUtils.debug(TAG, "can login wx entry!");
        if (!init2()) {
            LogUtils.debug(TAG, "WXLoginer canLoginWeixin() init failed!");
            LogUtils.debug(TAG, "init failed!");
            ToastUtils.show(context, "微信初始化失败，请联系开发人员确认应用配置是否正确");
        } else if (!api.isWXAppInstalled()) {
            LogUtils.debug(TAG, "WXLoginer canLoginWeixin() wei xin not installed!");
            LogUtils.debug(TAG, "wei xin not installed!");
            ToastUtils.show(context, "微信未安装.请安装后重试");
        } else {
            LogUtils.debug(TAG, "WXLoginer canLoginWeixin() can login weixin true");
            LogUtils.debug(TAG, "can login weixin true");
            ret = true;
        }
        return ret;
    }

    /**
     * Set on every getLoginAutoCreate2 call, so only the most recent caller's listener receives
     * events.
     */
    WxLoginer.WxLoginListener loginListener = null;

    @Override
    public void onReq(BaseReq req) {
        LogUtils.debug(TAG, "WXLoginer onReq()===");
        if (loginListener != null) {
            loginListener.onReq2(req);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.debug(TAG, "WXLoginer onResp()==" + resp.errCode);
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        String expectedState = authState;
        // Responses with no pending request or a different state are dropped without reaching the
        // listener, e.g. a repeated delivery after the state was cleared.
        if (expectedState == null || !expectedState.equals(authResp.state)) {
            LogUtils.debug(TAG, "WXLoginer onResp() state does not match the pending request");
            return;
        }
        // Clearing before forwarding means each request's response is accepted at most once.
        authState = null;
        if(resp.errCode == 0) {
            LogUtils.debug(TAG, "WXLoginer onResp() wxcode=" + authResp.code);
        }
        if (loginListener != null) {
            loginListener.onResp2(resp);
        }
    }

    public void handleIntent(Intent intent) {
        // Needs init2 to have set api. The API parses the intent and calls back onReq or onResp on
        // this instance.
        api.handleIntent(intent, this);
    }
}
