/*
 * Decides from the plugin's pay verification code whether a user must pass real-name verification
 * before paying. It builds the Intents that open the verification screens and routes verification
 * and anti-addiction requests to the APK plugin. The code read from ApkPluggingManager drives
 * checkPayRealName and startPayRealName. Code 0 skips verification. Code 1 launches a screen only
 * while RealNameStatusStore holds no verified flag for the current user. Codes 2 and 3 always
 * launch. Each pay launch goes through Matrix.invokeActivity, and when the screen returns it marks
 * the user verified and then passes the data to the caller's callback. syncRealNameStatus sends an
 * anti-addiction query built from the login cookie and stores the first returned status. The two
 * dispatch methods check, in a fixed order, the function code, plugin state, plugin version, cloud
 * switch, login cookie and network, and return false at the first check that fails.
 */
package com.qihoo.gamecenter.sdk.login.realname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.SDKVersion;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.common.stat.SdkConfig;
import com.qihoo.gamecenter.sdk.common.utils.ConnectionTools;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.RealNameStatusStore;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RealNameRegisterUtils {
    private static final String TAG = "RealNameRegisterUtils";

    /**
     * 是否需要实名认证
     *
     * @param userId 用户id
     * @return true：需要认证 false：不需要
     */
    public static boolean isRealNameRequired(Context context, String userId) {
        // Both checks must pass: the pay code must ask for verification for this user, and the
        // store must report that the user needs anti-addiction handling. For code 1 with a user
        // already marked verified, the result is false and isNeedFcm is never consulted.
        boolean flag = false;
        if (isPaySmzNeeded(context, userId)) {
            if (RealNameStatusStore.isNeedFcm(context, userId)) {
                flag = true;
                LogUtils.debug("fw_smtest", "isNeedFcmTrue true.....");
            }
        }

        return flag;
    }


    /**
     * 是否支付前需要实名认证
     *
     * @param userId  用户id
     * @return true：需要认证 false：不需要
     */
    private static boolean isPaySmzNeeded(Context context, String userId) {
        boolean flag = false;
        // Returns false when context is null or when any of app id, app key or user id in
        // SdkAccountInfo is empty, before the code is read. The status lookup then uses the userId
        // parameter, not SdkAccountInfo's user id.
        if (context != null && isConfigComplete()) {
            // Code 1 gives true only for a user not yet marked verified. Codes 2 and 3 give true
            // whatever is stored. Code 0 and any other value give false.
            int smzcode = ApkPluggingManager.getInstance().getPaySMZcode();
            switch (smzcode) {
                case 0:// 不做实名认证
                    break;
                case 1:// 首次登录    认证一次功能
                    flag = !RealNameStatusStore.isRealNameVerified(
                            context,
                            userId);
                    break;
                case 2:// 每次登录都法    必须认证
                    flag = true;
                    break;
                case 3: // 不可跳过登录  必须认证
                    flag = true;
                    break;
                default:
                    break;
            }
        }
        return flag;
    }

    /**
     * 支付前 判断是否需要弹实名弹框
     *
     * @return true：会弹出登录实名界面 false： 不会弹出登录实名界面
     */
    public static boolean checkPayRealName(Activity activity,
                                           IDispatcherCallback callback) {
        // Uses the lite Intent (style 1) and always takes the user id from SdkAccountInfo. A true
        // result means a screen was launched and the callback will carry its result. A false
        // result means nothing was launched and this method never calls the callback.
        boolean isNeedChecked = false;
        int smzCode = ApkPluggingManager.getInstance().getPaySMZcode();
        switch (smzCode) {
            case 0:// 不做实名认证
                break;
            case 1:// 首次登录    认证一次功能
                // For code 1, an already verified user is let through with false. The flag is set
                // by the launch callbacks below.
                if (!RealNameStatusStore.isRealNameVerified(
                        activity,
                        SdkAccountInfo.getUserId())) {
                    launchPayVerifyLite(SdkAccountInfo.getUserId(), activity,
                            smzCode, callback);
                    isNeedChecked = true;
                }
                break;
            case 2:// 每次登录都法    必须认证
                LogUtils.debug(TAG, "每次登录认证和不可直接跳过");
                launchPayVerifyLite(SdkAccountInfo.getUserId(), activity,
                        smzCode, callback);
                isNeedChecked = true;
                break;
            case 3: // 不可跳过登录  必须认证
                LogUtils.debug(TAG, "每次登录认证和不可直接跳过");
                launchPayVerifyLite(SdkAccountInfo.getUserId(), activity,
                        smzCode, callback);
                isNeedChecked = true;
                break;
            default:
                break;
        }
        return isNeedChecked;
    }

    /**
     * 配置信息是否完整
     */
    protected static boolean isConfigComplete() {
        // A null or empty value in any of the three fields gives false. For example, an app id and
        // key with no user id yet is incomplete.
        boolean flag = false;

        String appId = SdkAccountInfo.getAppId();
        String appKey = SdkAccountInfo.getAppKey();
        String userId = SdkAccountInfo.getUserId();

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)
                && !TextUtils.isEmpty(userId)) {
            flag = true;
        }
        return flag;
    }

    /**
     * 支付之前 实名制
     */
    protected static void launchPayVerify(final String userId,
                                          final Activity activity,
                                          final int smzCode,
                                          final IDispatcherCallback callback) {
        // Logs a stat event carrying the code and its meaning before launching, so each launch is
        // counted even if the screen never returns.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("smzcode", smzCode + "");
        args.put("code_explain", "0不认证，1首次登录认证，2每次登录认证，3不可跳过登录认证");
        SdkConfig.onEventWithArgs(activity, "360sdk_smz_payplugin_invoke", args);
        Intent intent = createPayVerifyIntent(activity, userId, smzCode);
        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                // Runs whenever the screen finishes, without looking at data. It marks userId
                // verified, so code 1 will not prompt this user again even if the returned data
                // reports something else.
                RealNameStatusStore.setRealNameVerified(
                        activity,
                        true,
                        userId);
                SdkConfig.onEvent(activity, "360sdk_smz_payplugin_close");
                if (callback != null) {
                    callback.onFinished(data);
                }
            }
        });
    }

    /**
     * 支付之前 实名制
     */
    protected static void launchPayVerifyLite(final String userId,
                                              final Activity activity,
                                              int smzCode,
                                              final IDispatcherCallback callback) {
        // Records the launch through RegisterUtils with the code as text, instead of the SdkConfig
        // events used by launchPayVerify.
        RegisterUtils.statSmzVerify(activity, 3, smzCode + "");
        Intent intent = createPayVerifyLiteIntent(activity, userId, smzCode);
        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                // Same as the full variant: any return from the screen marks the user verified
                // before the caller's callback runs.
                RealNameStatusStore.setRealNameVerified(
                        activity,
                        true,
                        userId);
                RegisterUtils.statSmzClose(activity, 1);
                if (callback != null) {
                    callback.onFinished(data);
                }
            }
        });
    }

    /**
     * 构建支付前实名认证的 Intent
     */
    private static Intent createPayVerifyIntent(final Context context,
                                                String userId,
                                                int smzCode) {
        Bundle data = new Bundle();
        // The flag is true only for landscape; portrait and undefined orientations both give
        // false.
        data.putBoolean("screen_orientation",
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        data.putString("qihoo_user_id", userId);
        data.putString("ui_background_pictrue", "");
        // Function code 260 is the one value dispatchRealNameRegister accepts, so this Intent can
        // be routed to the plugin.
        data.putInt("function_code", 260);
        data.putInt("smrzCode_", smzCode);
        // The style value is the only difference from the lite Intent, which sets 1.
        // launchPayVerify uses this Intent and launchPayVerifyLite uses the other.
        data.putInt("smrzCode_style", 2);
        Intent intent = new Intent();
        // No component or action is set. The Intent carries only extras, and the direct extras and
        // the bundle use different keys, so the order in which they are added does not matter.
        intent.putExtra("is_in_sdk_call", true);
        intent.putExtra("real_name_from", "pay_before");
        intent.putExtras(data);
        return intent;
    }

    /**
     * 构建支付前实名认证的 Intent
     */
    private static Intent createPayVerifyLiteIntent(final Context context,
                                                    String userId,
                                                    int smzCode) {
        Bundle data = new Bundle();
        data.putBoolean("screen_orientation",
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        data.putString("qihoo_user_id", userId);
        data.putString("ui_background_pictrue", "");
        data.putInt("function_code", 260);
        data.putInt("smrzCode_", smzCode);
        data.putInt("smrzCode_style", 1);
        Intent intent = new Intent();
        intent.putExtra("is_in_sdk_call", true);
        intent.putExtra("real_name_from", "pay_before");
        intent.putExtras(data);
        return intent;
    }

    /**
     * 启动登录之后的实名认证界面
     */
    public static void startLoginRealName(Activity activity,
                                          final IDispatcherCallback callback) {

        // Unlike the pay paths, this stores no verified flag. The wrapper only forwards data to a
        // non-null callback.
        Intent intent = createLoginAfterIntent(activity);
        Matrix.invokeActivity(activity, intent, new IDispatcherCallback() {

            @Override
            public void onFinished(String data) {
                if (callback != null) {
                    callback.onFinished(data);
                }
            }
        });
    }

    /**
     * 构建登录后实名认证的 Intent
     */
    private static Intent createLoginAfterIntent(final Context context) {
        Bundle data = new Bundle();
        data.putBoolean("screen_orientation",
                context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        // The user id comes from the login cookie, not SdkAccountInfo. No pay code or style is
        // added, so the dispatch log shows -1 for both.
        data.putString("qihoo_user_id", LoginCookieUtils.getQihooUserId());
        data.putString("ui_background_pictrue", "");
        data.putInt("function_code", 260);
        Intent intent = new Intent();
        intent.putExtra("is_in_sdk_call", true);
        intent.putExtra("real_name_from", "login_after");
        intent.putExtras(data);
        return intent;
    }

    public static void syncRealNameStatus(final Context context) {
        // With a null context nothing is queried and the stored status is left as it was.
        if (context == null) {
            return;
        }
        LogUtils.debug("main_query_antandition",
                "母包实名制内的 resetFcmTask start");

        // The query is tagged as coming from pay_before even though it only refreshes the stored
        // status.
        queryAntiAddiction(context,
                "pay_before", LoginCookieUtils.getAccessToken(), LoginCookieUtils.getQihooUserId(),
                new IDispatcherCallback() {

                    @Override
                    public void onFinished(String data) {
                        LogUtils.debug(
                                "main_query_antandition",
                                "母包实名制内的 resetFcmTask end :data" + data);
                        try {
                            JSONObject jsonAll = new JSONObject(
                                    data);

                            // optInt gives 0 when error_code is missing or not numeric, so such a
                            // response is treated as success and parsing continues.
                            String error_code = jsonAll.optInt("error_code")
                                    + "";
                            if ("0".equals(error_code)) {
                                // A missing content object or ret array makes getJSONObject or
                                // getJSONArray throw. The exception is caught below, so the stored
                                // status stays unchanged.
                                JSONObject json = jsonAll.getJSONObject("content");
                                if (json != null) {
                                    JSONArray rets = json.getJSONArray("ret");
                                    // An empty ret array returns without saving anything.
                                    if (rets == null || rets.length() <= 0) {
                                        return;
                                    }
                                    // Only the first entry is used. optInt gives status 0 when the
                                    // key is missing, and that 0 is still saved.
                                    JSONObject jsonO = rets.getJSONObject(0);

                                    int status = jsonO.optInt("status");
                                    LogUtils.debug("fw_smtest",
                                            "保存当前实名信息到本地22222：" + data);
                                    // The status is saved under the cookie's user id as read when
                                    // the reply arrives, which may differ from the id the query
                                    // was sent with if the login changed in between.
                                    RealNameStatusStore.saveRealNameStatus(
                                            context,
                                            status,
                                            LoginCookieUtils.getQihooUserId());// 保存当前实名信息到本地
                                    LogUtils.debug("main_query_antandition",
                                            "母包实名制内的 resetFcmTask end 本地存储更新"
                                                    + status);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure is printed and swallowed; the caller gets no
                            // signal.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 启动支付之前的实名认证界面
     */
    public static boolean startPayRealName(Activity activity,
                                           IDispatcherCallback callback) {
        // Same decision table as checkPayRealName, but it launches the full variant (style 2 with
        // SdkConfig stat events). True again means a screen was launched and the callback will be
        // used.
        boolean isNeedChecked = false;
        int smzCode = ApkPluggingManager.getInstance().getPaySMZcode();
        switch (smzCode) {
            case 0:// 不做实名认证
                break;
            case 1:// 首次登录    认证一次功能
                if (!RealNameStatusStore.isRealNameVerified(
                        activity,
                        SdkAccountInfo.getUserId())) {
                    launchPayVerify(SdkAccountInfo.getUserId(), activity,
                            smzCode, callback);
                    isNeedChecked = true;
                }
                break;
            case 2:// 每次登录都法    必须认证
                LogUtils.debug(TAG, "每次登录认证和不可直接跳过");
                launchPayVerify(SdkAccountInfo.getUserId(), activity,
                        smzCode, callback);
                isNeedChecked = true;
                break;
            case 3: // 不可跳过登录  必须认证
                LogUtils.debug(TAG, "每次登录认证和不可直接跳过");
                launchPayVerify(SdkAccountInfo.getUserId(), activity,
                        smzCode, callback);
                isNeedChecked = true;
                break;
            default:
                break;
        }
        return isNeedChecked;
    }

    /**
     * 防沉迷：查询
     */
    public static boolean dispatchAntiAddictionQuery(final Context context,
                                                     int functionCode,
                                                     Intent intent, IDispatcherCallback callback) {
        LogUtils.debug("start_realname_test", "==========母包中====pluginQueryAntAddictionOk()=============");
        if (context == null || intent == null) {
            LogUtils.debug("start_realname_test", "context == null || intent == null ，因此实名制插件不可用，防沉迷插件内也不可用！");
            return false;
        }

        // The origin is read only for logging; it takes part in no check.
        String from = intent.getStringExtra("real_name_from");
        LogUtils.debug("start_realname_test", "functionCode:" + functionCode + ",from:" + from);
        // Only 2052 passes, which is the code queryAntiAddiction puts in its Intent.
        if (2052 != functionCode) {
            LogUtils.debug("start_realname_test", "不是防沉迷的code，所以不用继续");
            return false;
        }
        if (!ApkPluggingManager.apkPluginIsWork()) {
            LogUtils.debug("main_query_antandition", "插件不可用，因此实名制插件不可用，防沉迷插件内也不可用");
            return false;
        }
        // Plugin versions below 2184 are refused before the cloud switch is read.
        if (ApkPluggingManager.getInstance().getMainPluginV() < 2184) {
            LogUtils.debug("main_query_antandition", "插件版本号不可用，因此实名制插件不可用，防沉迷插件内也不可用！");
            return false;
        }
        // 被控
        if (!ApkPluggingManager.getInstance().isDoRealNameWithPlugin()) {
            LogUtils.debug("main_query_antandition", "插件云控不可用，因此实名制插件不可用，防沉迷插件内也不可用！");
            return false;
        }
        // An empty login cookie counts as not logged in.
        if (TextUtils.isEmpty(LoginCookieUtils.getCookie())) {
            LogUtils.debug("main_query_antandition", "没有登录，因此实名制插件不可用，防沉迷插件内也不可用！");
            return false;
        }
        if (!ConnectionTools.isNetworkConnected(context)) {
            LogUtils.debug("main_query_antandition", "网络不通，因此实名制插件不可用，防沉迷插件内也不可用！");
            return false;
        }

        // 发送插件消息
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(callback);
        args.add(intent);
        ApkPluggingManager.getInstance().doPluggingCommand(
                1,
                31,
                50036, args);
        // True only means the command was handed to the plugin manager; the result arrives through
        // the callback.
        return true;
    }

    /**
     * 实名制：注册
     */

    public static boolean dispatchRealNameRegister(final Context context,
                                                   int functionCode,
                                                   Intent intent, IDispatcherCallback callback) {
        LogUtils.debug("start_realname_test", "==========母包中====pluginRealnameOk()=============");
        if (context == null || intent == null) {
            LogUtils.debug("start_realname_test", "context == null || intent == null ，因此实名制插件不可用！");
            return false;
        }

        String from = intent.getStringExtra("real_name_from");
        // getIntExtra falls back to -1 when style or code is absent, for example with the
        // login-after Intent.
        LogUtils.debug("start_realname_test", "functionCode:" + functionCode + ",style:"
                + intent.getIntExtra("smrzCode_style", -1) + ",smzcode:" + intent.getIntExtra("smrzCode_", -1) + ",from:" + from);
        // 260 is the code that all three create*Intent methods put in their Intents.
        if (260 != functionCode) {
            LogUtils.debug("start_realname_test", "不是实名制的code，所以不用继续");
            return false;
        }
        if (!ApkPluggingManager.apkPluginIsWork()) {
            LogUtils.debug("main_query_antandition", "插件不可用，因此实名制插件不可用");
            return false;
        }
        if (ApkPluggingManager.getInstance().getMainPluginV() < 2184) {
            LogUtils.debug("main_query_antandition", "插件版本号不可用，因此实名制插件不可用！");
            return false;
        }
        // 被控
        if (!ApkPluggingManager.getInstance().isDoRealNameWithPlugin()) {
            LogUtils.debug("main_query_antandition", "插件云控不可用，因此实名制插件不可用！");
            return false;
        }
        if (TextUtils.isEmpty(LoginCookieUtils.getCookie())) {
            LogUtils.debug("main_query_antandition", "没有登录，因此实名制插件不可用！");
            return false;
        }
        if (!ConnectionTools.isNetworkConnected(context)) {
            LogUtils.debug("main_query_antandition", "网络不通，因此实名制插件不可用！");
            return false;
        }

        // 发送插件消息
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(callback);
        args.add(intent);
        ApkPluggingManager.getInstance().doPluggingCommand(
                1,
                31,
                50035, args);

        return true;
    }

    /**
     * 查询防沉迷
     */
    public static void queryAntiAddiction(Context context,
                                          String from,
                                          String token,
                                          String userId,
                                          IDispatcherCallback callback) {
        LogUtils.debug("main_query_antandition", "executeQueryAntAddition start: from"
                + from);

        // Builds a 2052 request aimed at ContainerActivity and passes the callback to
        // Matrix unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("access_token", token);
        bundle.putString("qihoo_user_id", userId);
        bundle.putInt("function_code", 2052);
        Intent pluginRequestIntent = new Intent();
        pluginRequestIntent.putExtra("is_in_sdk_call", true);
        pluginRequestIntent.putExtra("real_name_from", from);
        pluginRequestIntent.putExtras(bundle);
        // Targets the container activity by class name within the package of the given context.
        pluginRequestIntent.setClassName(context,
                "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context keeps the current task.
        if (!(context instanceof Activity)) {
            pluginRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        int functionCode = pluginRequestIntent.getIntExtra("function_code", 0);
        pluginRequestIntent.putExtra("insdk_version", SDKVersion.SDK_NEW_VERSION_CODE + "");

        // The callback is handed to Matrix as-is, so any reply reaches the caller directly with no
        // status stored here.
        Matrix.invokeActivity(context, pluginRequestIntent, callback);
    }
}
