/*
 * Builds the request URLs, the login Intent and the user-facing messages for the account login
 * flow. The flow covers password, token and SMS-code login, registration by SMS code, password
 * reset, OAuth authorization and password recovery. Most URL builders fill a HashMap of query
 * parameters and hand it, with an app id, to FileNameParser.buildUrl, while getAuthUrl and
 * getFindPwdUrl append their parameters to a fixed base by hand. getLoginUrl picks one builder
 * from the login method stored in LoginInfo. maskParams and maskUrl hide secret values before the
 * parameters or the finished URL reach the log, and the two message helpers map server error codes
 * and nickname checks onto LoginResources strings.
 */
package com.qihoo.gamecenter.sdk.login.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.StringCodec;
import com.qihoo.gamecenter.sdk.login.api.LoginConfig;
import com.qihoo.gamecenter.sdk.login.impl.LoginResources;
import com.qihoo.gamecenter.sdk.login.impl.LoginResources.StringId;
import com.qihoo.gamecenter.sdk.login.impl.model.CommonParams;
import com.qihoo.gamecenter.sdk.login.impl.model.LoginInfo;
import com.qihoo.gamecenter.sdk.login.impl.realname.IntentHelper;
import com.qihoo.gamecenter.sdk.login.impl.realname.SdkHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class LoginUrls {
    private static final String TAG = "LoginUtils";
    /**
     * Base for getFindPwdUrl, which adds the query string itself.
     */
    private static final String FIND_PWD_URL = "https://i.account.example/findpwdwap";

    // Returns a copy of the params with the given secret values hidden, for logging.
    private static Map<String, String> maskParams(Map<String, String> params, String... secretKeys) {
        // Works on a copy so the map that is actually sent is left untouched.
        Map<String, String> masked = new HashMap<String, String>(params);
        // Only keys already present are replaced, so a secret key the map lacks is not added as
        // ***.
        for (String key : secretKeys) {
            if (masked.containsKey(key)) {
                masked.put(key, "***");
            }
        }
        return masked;
    }

    // Hides the values of the given query parameters in a url, for logging.
    private static String maskUrl(String url, String... secretKeys) {
        // A null url comes back as null, so a builder's null result can be passed straight in.
        if (url == null) {
            return null;
        }
        String masked = url;
        for (String key : secretKeys) {
            // The key is quoted so characters such as . or + match literally, and only a name
            // right after ? or & matches. Group 1 keeps the name and =, so ?a=1&smscode=123456&b=2
            // becomes ?a=1&smscode=***&b=2, with the replacement stopping at the next &.
            masked = masked.replaceAll("([?&]" + Pattern.quote(key) + "=)[^&]*", "$1***");
        }
        return masked;
    }

    /**
     * Returns null when userName is null, and SmsCodeFetcher then skips the request. smsType goes
     * out as condition and the scene number as sms_scene in decimal, so 3 becomes "3".
     */
    public static String getSendSmsCodeUrl(Context context, String userName, String smsType, String sc, int ss) {
        String sendSmsPwdUrl;
        if (userName == null) {
            sendSmsPwdUrl = null;
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "CommonAccount.sendSmsCode");
            params.put("account", userName);
            params.put("condition", smsType);
            params.put("des", "0");
            params.put("sms_scene", (ss + ""));
            LogUtils.log(TAG, "getSendSmsCodeUrl params = " + params);

            sendSmsPwdUrl = FileNameParser.buildUrl(params, FileUtils.getAppId(context));
            LogUtils.log(TAG, "getSendSmsCodeUrl url = ", sendSmsPwdUrl);
        }
        return sendSmsPwdUrl;
    }

    /**
     * Password recovery by SMS code with type fixed to 2. The code and the new password are masked
     * in both log lines, but the returned URL still carries them for the request.
     */
    public static String getSetNewPwdBySmsCodeUrl(Context context, String account, String smscode, String newpwd, String captcha) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.findAccountPwd");
        params.put("account", account);
        params.put("type", "2");
        params.put("smscode", smscode);
        params.put("newpwd", newpwd);
        params.put("des", "0");
        LogUtils.log(TAG, "getSetNewPwdBySmsCode params = " + maskParams(params, "smscode", "newpwd"));

        String setNewPwdUrl = FileNameParser.buildUrl(params, FileUtils.getAppId(context));
        LogUtils.log(TAG, "getSetNewPwdBySmsCode url = " + maskUrl(setNewPwdUrl, "smscode", "newpwd"));
        return setNewPwdUrl;
    }

    /**
     * Same shape as the SMS-code reset, but the server method takes a token and names the new
     * password field password, so the mask keys differ to match.
     */
    public static String getResetPwdByTokenUrl(Context context, String account, String token, String newpwd, String captcha) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.mobileResetPassByToken");
        params.put("account", account);
        params.put("token", token);
        params.put("password", newpwd);
        params.put("des", "0");
        LogUtils.log(TAG, "getResetPwdByTokenUrl params = " + maskParams(params, "token", "password"));

        String setNewPwdUrl = FileNameParser.buildUrl(params, FileUtils.getAppId(context));
        LogUtils.log(TAG, "getResetPwdByTokenUrl url = ", maskUrl(setNewPwdUrl, "token", "password"));
        return setNewPwdUrl;
    }

    public static String getAutoLoginByQTUrl(Context context, String ticket) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "CommonAccount.getUserInfo");
        params.put("des", "0");
        params.put("ckey", FileUtils.getAppKey(context));
        // Shared parameters are merged last, so any key they share with the ones above ends up
        // with the shared value.
        params.putAll(CommonParams.get(context));
        LogUtils.log(TAG, "getAutoLoginByQTUrl params = " + params);

        String qtLoginUrl = FileNameParser.buildUrl(params, FileUtils.getAppId(context));
        LogUtils.log(TAG, "getAutoLoginByQTUrl url = " + qtLoginUrl);
        return qtLoginUrl;
    }

    /**
     * The phone number and SMS code go out under the register method with is_rand_pass and
     * login_exist_acc set to 1, and fields asks for qid, username and loginemail in the reply.
     */
    public static String getRegisterWithSmsCodeUrl(Context context, String phoneNum, String smsCode) {
        Map<String, String> params = new HashMap<>();
        params.put("account", phoneNum);
        params.put("type", "2");
        params.put("is_rand_pass", "1");
        params.put("pwdmethod", "1");
        params.put("fields", "qid,username,loginemail");
        params.put("head_type", "m");
        params.put("mid", FileUtils.getMid(context));
        params.put("smscode", smsCode);
        params.put("login_exist_acc", "1");

        params.put("method", "CommonAccount.register");
        params.put("is_keep_alive", "1");
        LogUtils.log("is_keep_alive", "==母体注册参数添加is_keep_alive（短信验证码登录）==");
        params.put("ckey", FileUtils.getAppKey(context));
        params.put("mid", FileUtils.getMid(context));
        params.put("m2", FileUtils.getM2(context));
        // Merged after every put above, so CommonParams wins for any key it also contains. The
        // second mid put has already replaced the first with the same source value.
        params.putAll(CommonParams.get(context));
        LogUtils.log(TAG, "getRegisterWithSmsCodeUrl params = " + maskParams(params, "smscode"));

        String url = FileNameParser.buildUrl(params, FileUtils.getAppId(context));
        LogUtils.log(TAG, "getRegisterWithSmsCodeUrl url = " + maskUrl(url, "smscode"));
        return url;
    }

    /**
     * Builds the OAuth2 authorize URL by string appends instead of through FileNameParser, so only
     * the values appended here are present. client_id is the app key and DChannel the channel from
     * FileUtils.
     */
    public static String getAuthUrl(Context ctx, LoginInfo loginInfo, Intent intent) {
        String grant_type = "token";
        String client_id = FileUtils.getAppKey(ctx);
        String scope = "basic";
        String channel = FileUtils.getChannel(ctx);

        // The device id is encoded once here, and the result is encoded again when it is appended
        // as mid.
        String mid = StringCodec.encode(FileUtils.getDeviceId(ctx));

        StringBuilder urlBuider = new StringBuilder(String.format("https://openapi.account.example/oauth2/authorize.json?client_id=%s", client_id));

        urlBuider.append("&response_type=").append(grant_type);
        urlBuider.append("&redirect_uri=").append("oob");
        urlBuider.append("&state=").append("test_state111");
        urlBuider.append("&scope=").append(scope);
        // The version value is the fixed prefix joined to SdkHelper's SDK version string.
        urlBuider.append("&version=" + "Qhopensdk-".concat(SdkHelper.getSdkVersion()));
        urlBuider.append("&mid=" + StringCodec.encode(mid));
        urlBuider.append("&DChannel=" + channel);
        urlBuider.append("&display=mobile.cli_v1");
        urlBuider.append("&oauth2_login_type=" + LoginInfo.getOauth2LoginType());

        String result = urlBuider.toString();
        LogUtils.log(TAG, "auth url: ", result);
        return result;
    }

    /**
     * Copies each LoginConfig display and auto-login flag into an extra. function_code is 0x0102
     * for auto login and 0x0101 otherwise. No component or action is set here, so the caller
     * decides where the Intent goes.
     */
    public static Intent buildLoginIntent(LoginConfig config, boolean isAutoLogin) {
        Intent intent = new Intent();
        int functionCode = isAutoLogin ? 0x0102 : 0x0101;
        intent.putExtra("function_code", functionCode);

        intent.putExtra("screen_orientation", config.screenOrientation);
        intent.putExtra("login_bg_transparent", config.loginBgTransparent);
        intent.putExtra("login_show_close_icon", config.loginShowCloseIcon);
        intent.putExtra("support_offline", config.supportOffline);
        intent.putExtra("show_autologin_switch", config.showAutologinSwitch);
        intent.putExtra("autologin_noui", config.autologinNoui);
        intent.putExtra("show_dlg_on_failed_autologin", config.showDlgOnFailedAutologin);
        intent.putExtra("hide_guide", config.hideGuide);
        intent.putExtra("guide_flg", config.guideFlg);
        intent.putExtra("hide_wellcom", config.hideWellcom);
        return intent;
    }

    /**
     * Unlike getCookieUrl, this takes the app id from the caller and adds neither ckey nor
     * CommonParams.
     */
    public static String buildUserLoginUrl(Context context, String account, String password, String fields,
                                           boolean ignoreCaptcha, String captchaPic, String captcha, int appId) {
        LogUtils.log(TAG, "username=" + account);
        LogUtils.log(TAG, "fields=" + fields);
        LogUtils.log(TAG, "ignoreCaptcha=" + ignoreCaptcha);
        LogUtils.log(TAG, "sc=" + captchaPic);
        LogUtils.log(TAG, "uc=" + captcha);
        LogUtils.log(TAG, "appId=" + appId);

        Map<String, String> params = new HashMap<String, String>();
        String loginUrl = null;

        params.put("method", "UserIntf.login");
        params.put("des", "0");
        // With ignoreCaptcha true any captcha values are dropped. Otherwise sc and uc are added
        // only when both are non-empty, so one missing value leaves out both.
        if (ignoreCaptcha) {
            params.put("ignore_captcha", "1");
        } else {
            params.put("ignore_captcha", "0");
            if (!TextUtils.isEmpty(captchaPic) && !TextUtils.isEmpty(captcha)) {
                params.put("sc", captchaPic);
                params.put("uc", captcha);
            }
        }
        params.put("is_keep_alive", "1");
        LogUtils.log("is_keep_alive", "==母体登录参数添加is_keep_alive（解绑）==");
        params.put("username", account);
        params.put("password", password);
        // An empty fields value sends no fields parameter at all.
        if (!TextUtils.isEmpty(fields)) {
            params.put("fields", fields);
        }
        params.put("mid", FileUtils.getMid(context));
        params.put("m2", FileUtils.getM2(context));
        loginUrl = FileNameParser.buildUrl(params, appId);

        return loginUrl;
    }

    public static String getCookieUrl(Context ctx, LoginInfo loginInfo, String bCookie) {
        String cookieLoginUrl = null;
        // Returns null without a LoginInfo or a stored password, and getLoginUrl then logs an
        // empty URL.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getPassword())) {
            cookieLoginUrl = null;
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("method", "UserIntf.login");
            params.put("username", loginInfo.getAccount());
            params.put("password", loginInfo.getPassword());
            params.put("des", "0");
            params.put("ckey", FileUtils.getAppKey(ctx));
            params.put("is_keep_alive", "1");
            LogUtils.log("is_keep_alive", "==母体登录参数添加is_keep_alive（账号密码登录、自动登录）==");
            // The captcha pair is sent together or not at all.
            if (!TextUtils.isEmpty(loginInfo.getSc()) && !TextUtils.isEmpty(loginInfo.getUc())) {
                params.put("sc", loginInfo.getSc());
                params.put("uc", loginInfo.getUc());
            }
            params.put("mid", FileUtils.getMid(ctx));
            params.put("m2", FileUtils.getM2(ctx));
            // Merged last, so CommonParams overrides any earlier key with the same name.
            params.putAll(CommonParams.get(ctx));
            LogUtils.log(TAG, "getCookieUrl params = ", maskParams(params, "password"));

            cookieLoginUrl = FileNameParser.buildUrl(params, FileUtils.getAppId(ctx));
            LogUtils.log(TAG, "getCookieUrl url = ", maskUrl(cookieLoginUrl, "password"));
        }

        return cookieLoginUrl;
    }

    /**
     * Reads the request id from the intent and forwards it to getCookieUrl as the bCookie
     * argument.
     */
    public static String getCookieUrlFromIntent(Context context, LoginInfo loginInfo, Intent intent) {
        String requestId = IntentHelper.getRequestId(intent);
        return getCookieUrl(context, loginInfo, requestId);
    }

    public static String getLoginByTokenUrl(Context context, LoginInfo loginInfo, Intent intent) {
        String requestId = IntentHelper.getRequestId(intent);
        String tokenLoginUrl = null;

        // Null without a LoginInfo or a token. Otherwise the account and token go out under the
        // mobile token-login method, with CommonParams merged last.
        if (loginInfo == null || TextUtils.isEmpty(loginInfo.getToken())) {
            tokenLoginUrl = null;
        } else {
            Map<String, String> mapTokenLogin = new HashMap<String, String>();
            mapTokenLogin.put("method", "CommonAccount.mobileLoginByToken");
            mapTokenLogin.put("account", loginInfo.getAccount());
            mapTokenLogin.put("token", loginInfo.getToken());
            mapTokenLogin.put("des", "0");
            mapTokenLogin.put("ckey", FileUtils.getAppKey(context));
            mapTokenLogin.putAll(CommonParams.get(context));

            LogUtils.log(TAG, "getLoginByTockenUrl params = " + maskParams(mapTokenLogin, "token"));
            tokenLoginUrl = FileNameParser.buildUrl(mapTokenLogin, FileUtils.getAppId(context));
            LogUtils.log(TAG, "getLoginByTockenUrl url = ", maskUrl(tokenLoginUrl, "token"));
        }

        return tokenLoginUrl;
    }

    /**
     * src always comes right after ?, so the optional account is appended with &. Uri.encode
     * escapes it, so "a b@c" becomes a%20b%40c.
     */
    public static String getFindPwdUrl(Context context, String account) {
        StringBuilder sb = new StringBuilder();
        sb.append(FIND_PWD_URL);
        sb.append("?");
        sb.append("src=").append(FileNameParser.getSrc(context));
        if (!TextUtils.isEmpty(account)) {
            sb.append("&account=").append(Uri.encode(account));
        }
        String url = sb.toString();
        LogUtils.log(TAG, "find pwd url: ", url);

        return url;
    }

    /**
     * info must be non-null because its login method is read first. Any method other than 2, 3 or
     * 5 leaves url null, as do the null cases inside the chosen builder.
     */
    public static String getLoginUrl(Context context, LoginInfo info, Intent intent) {
        String url = null;
        int loginMethod = info.getLoginMethod();
        LogUtils.log(TAG, "loigin method" + loginMethod);
        // 2: cookie login, 3: token login, 5: register/login with sms code
        switch (loginMethod) {
            case 2:
                url = getCookieUrlFromIntent(context, info, intent);
                break;
            case 3:
                url = getLoginByTokenUrl(context, info, intent);
                break;
            case 5:
                url = getRegisterWithSmsCodeUrl(context, info.getAccount(), info.getSmsCode());
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(url)) {
            LogUtils.log(TAG, "login url is empty!");
        } else {
            // All three secret keys are masked because this line does not know which builder
            // produced the url. Keys missing from the url are left as they are.
            LogUtils.log(TAG, "login url: ", maskUrl(url, "password", "token", "smscode"));
        }

        return url;
    }

    /**
     * Maps known server codes onto fixed resource strings, and several codes (5012, 5099, 99101,
     * 99102, -1) share the generic login-failure string. Only 1020400 and unlisted codes prefer
     * the server's own message, falling back to a resource string when it is empty. For example,
     * code 7 with "x" returns "x", and code 7 with null returns the name-or-password error string.
     */
    public static String getLoginErrMsg(int errCode, String orgMsg) {
        LogUtils.log(TAG, "getLoginErrMsg Entry err = ", errCode, " org msg = ", orgMsg);
        String msg;
        if (errCode == 5006) {
            msg = LoginResources.getString(StringId.pay_login_name_can_not_be_empty);
        } else if (errCode == 5007) {
            msg = LoginResources.getString(StringId.pay_login_name_isnotexist_error);
        } else if (errCode == 5008) {
            msg = LoginResources.getString(StringId.pay_login_account_invalid);
        } else if (errCode == 5009) {
            msg = LoginResources.getString(StringId.pay_login_pwd_error);
        } else if (errCode == 5010) {
            msg = LoginResources.getString(StringId.pay_security_code_hint_tip);
        } else if (errCode == 5011) {
            msg = LoginResources.getString(StringId.pay_security_code_error);
        } else if (errCode == 5012) {
            msg = LoginResources.getString(StringId.pay_login_fail);
        } else if (errCode == 5025) {
            msg = LoginResources.getString(StringId.pay_login_too_times);
        } else if (errCode == 5099) {
            msg = LoginResources.getString(StringId.pay_login_fail);
        } else if (errCode == 99101) {
            msg = LoginResources.getString(StringId.pay_login_fail);
        } else if (errCode == 99102) {
            msg = LoginResources.getString(StringId.pay_login_fail);
        } else if (errCode == 4010206) {
            msg = LoginResources.getString(StringId.pay_login_name_or_pwd_error);
        } else if (errCode == 4010207) {
            msg = LoginResources.getString(StringId.pay_login_expiry);
        } else if (errCode == 1020400) {
            if (!TextUtils.isEmpty(orgMsg)) {
                msg = orgMsg;
            } else {
                msg = LoginResources.getString(StringId.serverret_autch_wronge_toomuch_times);
            }
        } else if (errCode == -1) {
            msg = LoginResources.getString(StringId.pay_login_fail);
        } else if (errCode == 221) {
            msg = LoginResources.getString(StringId.serverret_account_disabled);
        } else if (errCode == 222) {
            msg = LoginResources.getString(StringId.serverret_account_invalid);
        } else if (errCode == 1030) {
            msg = LoginResources.getString(StringId.serverret_phonenum_empty);
        } else if (errCode == 1034) {
            msg = LoginResources.getString(StringId.serverret_phone_length);
        } else if (errCode == 105000 || errCode == 105001) {
            msg = LoginResources.getString(StringId.serverret_login_failed);
        } else {
            if (!TextUtils.isEmpty(orgMsg)) {
                msg = orgMsg;
            } else {
                msg = LoginResources.getString(StringId.pay_login_name_or_pwd_error);
            }
        }

        return msg;
    }

    /**
     * Checks the nickname in a fixed order and returns the first matching message, or null when
     * none applies. The order decides which message wins: "1" is too short, "12" is all digits,
     * and a 20-digit name reports all digits rather than too long.
     */
    public static String getNickErrMsg(String errorReason) {
        String nickErrMsg = null;
        if (TextUtils.isEmpty(errorReason)) {
            nickErrMsg = LoginResources.getString(StringId.modify_nick_empty);
        } else if (errorReason.length() < 2) {
            nickErrMsg = LoginResources.getString(StringId.modify_nick_too_short);
        } else if (TextUtils.isDigitsOnly(errorReason)) {
            nickErrMsg = LoginResources.getString(StringId.modify_nick_allnumber);
        } else if (errorReason.toUpperCase(Locale.getDefault()).startsWith(String.valueOf("360U"))) {
            nickErrMsg = LoginResources.getString(StringId.modify_nick_360U_start);
        } else if (errorReason.length() > 14) {
            nickErrMsg = LoginResources.getString(StringId.modify_nick_too_long);
        }

        return nickErrMsg;
    }
}
