/*
 * Sends the user id, access token, a has-mobile-password flag and two login cookie values in one
 * encrypted request, then parses the reply into limit settings. buildParams reads the cookies from
 * LoginCookieUtils and drops the first two characters of each. It puts every field into a sorted
 * map, joins that with the app secret, and replaces the map with the k/d encrypted pair.
 * parseResult fills the amounts and flags only when error_code is 0; otherwise they keep their
 * Java defaults.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.net.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 查询风控金额和手机是否设置免密码余额支付
 */
public class QueryRiskLimitTask extends BaseHttpTask<QueryRiskLimitTask.QueryRiskLimitResult> {
    
    private static final String QUERY_LIMIT_URL = "https://mgame.360.cn/bankpay/query_limit.json";
    
    private static final String TAG = "MMQueryRiskLimitTask";
    
    public QueryRiskLimitTask(Context context, BaseHttpTask.Callback<QueryRiskLimitResult> listener) {
        super(context, listener, true);
    }
    
    @Override
    protected Map<String, String> getPostParams(Context context, String... params) {
        return buildParams(context, params);
    }
    
    /**
     * Returns null when the user id or access token is empty, or when the cookie array is null. An
     * empty has-mobile-password argument is only logged, and the request still goes ahead.
     */
    private Map<String, String> buildParams(Context context, String... params) {
        Map<String, String> result = null;
        
        String qihooId = getParam(0, params);
        if (TextUtils.isEmpty(qihooId)) {
            LogUtils.error(TAG, "MMQueryRiskLimitTask: qihooId is null!");
            return result;
        }
        
        String accessToken = getParam(1, params);
        if (TextUtils.isEmpty(accessToken)) {
            LogUtils.error(TAG, "MMQueryRiskLimitTask: access token is null!");
            return result;
        }
        
        String hasMobilePwd = getParam(2, params);
        if (TextUtils.isEmpty(hasMobilePwd)) {
            LogUtils.error(TAG, "MMQueryRiskLimitTask: hasMobilePwd is null!");
        }
        
        // Both cookie values default to empty, so qcookie and tcookie are present in the request
        // even when a cookie string is empty.
        String qCookie = "";
        String tCookie = "";
        String[] cookies = LoginCookieUtils.getQtCookies();
        if (cookies == null) {
            LogUtils.error(TAG, "MMQueryRiskLimitTask: qtCookies is null!");
            return result;
        }
        // Index 0 feeds qcookie and index 1 feeds tcookie. substring(2) drops the first two
        // characters, e.g. a six-character value keeps its last four.
        if (!TextUtils.isEmpty(cookies[0])) {
            qCookie = cookies[0].substring(2);
        }
        if (!TextUtils.isEmpty(cookies[1])) {
            tCookie = cookies[1].substring(2);
        }
        
        // The sorted keys reach buildParamString in the order access_token, app_key,
        // has_mobilepwd, qcookie, tcookie, user_id.
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("user_id", qihooId);
        paramsMap.put("app_key", FileUtils.getAppKey(context));
        paramsMap.put("access_token", accessToken);
        paramsMap.put("qcookie", qCookie);
        paramsMap.put("tcookie", tCookie);
        paramsMap.put("has_mobilepwd", hasMobilePwd);
        String content = FileUtils.buildParamString(paramsMap, FileUtils.getAppSecret(context));
        if (needEncrypt()) {
            // A fresh random key per call is stored in the inherited cryptKey field. Only its
            // KeyEncryptor-encrypted form is sent, as k, beside the encrypted parameter string as
            // d.
            cryptKey = FileUtils.randomKey();
            String d = AvatarUtils.encryptString(content, cryptKey);
            String k = KeyEncryptor.getInstance().encrypt(cryptKey);
            paramsMap = new TreeMap<String, String>();
            paramsMap.put("k", k);
            paramsMap.put("d", d);
            LogUtils.debug(TAG, getUrl(), "?k=", k, "&d=", d);
            result = paramsMap;
        } else {
            result = paramsMap;
        }
        
        return result;
    }
    
    @Override
    protected QueryRiskLimitResult parseResult(JSONObject json) {
        LogUtils.print("jw", "json:" + json);
        QueryRiskLimitResult result = null;
        if (json != null) {
            result = new QueryRiskLimitResult();
            // A missing error_code becomes -1 and counts as failure. error_msg is used when error
            // is empty.
            result.errorCode = json.optInt("error_code", -1);
            result.errorMsg = json.optString("error");
            if (TextUtils.isEmpty(result.errorMsg)) {
                result.errorMsg = json.optString("error_msg");
            }
            if (result.isSuccess()) {
                // On success, a missing pin_amount defaults to 20000 and a missing limit_switch to
                // 0, so isLimitSwitchOn is then false.
                result.pinAmount = json.optLong("pin_amount", 20000L);
                result.limitSwitch = json.optInt("limit_switch", 0);
                result.hasMobilePwd = json.optString("has_mobilepwd");
                // validAmounts stays null when valid_amounts is absent or is not an array. An
                // entry that cannot be read as a long becomes -1, e.g. [100, "x", 500] gives {100,
                // -1, 500}.
                JSONArray amountsArray = json.optJSONArray("valid_amounts");
                if (amountsArray != null) {
                    int length = amountsArray.length();
                    result.validAmounts = new long[length];
                    for (int i = 0; i < length; i++) {
                        result.validAmounts[i] = amountsArray.optLong(i, -1);
                    }
                }
            }
        }
        
        return result;
    }
    
    @Override
    protected String getQueryString(Context context, String... params) {
        return null;
    }
    
    @Override
    protected String getUrl() {
        return QUERY_LIMIT_URL;
    }
    
    @Override
    protected boolean needEncrypt() {
        return true;
    }
    
    public static class QueryRiskLimitResult {
        
        /**
         * 错误码
         */
        private int errorCode = -1;
        
        /**
         * 错误信息
         */
        private String errorMsg;
        
        /**
         * 不需要输入PIN码的上限金额
         */
        private long pinAmount;
        
        /**
         * 风控开关，1 表示打开
         */
        private int limitSwitch;
        
        /**
         * 是否设置了免密码余额支付，"1" 表示已设置
         */
        private String hasMobilePwd;
        
        /**
         * 可选金额列表
         */
        private long[] validAmounts;
        
        
        public long[] getValidAmounts() {
            return validAmounts;
        }
        
        public long getPinAmount() {
            return pinAmount;
        }
        
        /**
         * True only for the exact string "1"; "0", "true" or an empty string all read as not set.
         */
        public boolean isMobilePwdSet() {
            return hasMobilePwd.equals("1");
        }
        
        public boolean isLimitSwitchOn() {
            return limitSwitch == 1;
        }
        
        public boolean isSuccess() {
            return errorCode == 0;
        }
        
        public String getErrorMsg() {
            return errorMsg;
        }
        
        public int getErrorCode() {
            return errorCode;
        }
    }
    
}
