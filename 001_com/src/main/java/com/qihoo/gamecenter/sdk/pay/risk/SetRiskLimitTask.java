/*
 * Sends a pin_amount value for a user in an encrypted request and reports whether the server
 * accepted it. buildParams needs a non-empty user id, access token and amount; it joins the four
 * fields with the app secret and replaces them with the k/d encrypted pair. parseResult keeps only
 * the code and message. SetRiskLimitResult then exposes these as success, the already-set code, or
 * other failures.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.net.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SetRiskLimitTask extends BaseHttpTask<SetRiskLimitTask.SetRiskLimitResult> {
    
    private static final String SET_LIMIT_URL = "https://mgame.360.cn/bankpay/set_limit.json";
    
    private static final String TAG = "MMSetRiskLimitTask";
    
    public SetRiskLimitTask(Context context, BaseHttpTask.Callback<SetRiskLimitResult> listener) {
        super(context, listener, true);
    }
    
    @Override
    protected Map<String, String> getPostParams(Context context, String... params) {
        return buildParams(context, params);
    }
    
    /**
     * Returns null after logging the first empty argument among user id, access token and amount,
     * checked in that order.
     */
    private Map<String, String> buildParams(Context context, String... args) {
        Map results = null;
        String qihooId = getParam(0, args);
        if (TextUtils.isEmpty(qihooId)) {
            LogUtils.error(TAG, "SetRiskLimitTask: qihooId is null!");
        } else {
            String accessToken = getParam(1, args);
            if (TextUtils.isEmpty(accessToken)) {
                LogUtils.error(TAG, "SetRiskLimitTask: access token is null!");
            } else {
                String pinAmount = getParam(2, args);
                if (TextUtils.isEmpty(pinAmount)) {
                    LogUtils.error(TAG, "SetRiskLimitTask: pin amount is null!");
                } else {
                    results = new TreeMap();
                    results.put("user_id", qihooId);
                    results.put("app_key", FileUtils.getAppKey(context));
                    results.put("access_token", accessToken);
                    // The amount is sent as the caller's string without parsing. The sorted keys
                    // reach buildParamString as access_token, app_key, pin_amount, user_id.
                    results.put("pin_amount", pinAmount);
                    String params = FileUtils.buildParamString(results, FileUtils.getAppSecret(context));
                    if (needEncrypt()) {
                        // Each call stores a new random key in the inherited cryptKey field. The
                        // body then holds only the encrypted key k and the encrypted parameters d.
                        cryptKey = FileUtils.randomKey();
                        String encrypt = AvatarUtils.encryptString(params, cryptKey);
                        String encryptKey = KeyEncryptor.getInstance().encrypt(cryptKey);
                        results = new TreeMap();
                        results.put("k", encryptKey);
                        results.put("d", encrypt);
                        LogUtils.debug(TAG, getUrl(), "?k=", encryptKey, "&d=", encrypt);
                    }
                }
            }
        }
        
        return results;
    }
    
    @Override
    protected SetRiskLimitResult parseResult(JSONObject json) {
        // Returns null for a null reply. A missing error_code becomes -1, and error_msg fills in
        // when error is empty.
        SetRiskLimitResult result = null;
        if (json != null) {
            result = new SetRiskLimitResult();
            result.errorCode = json.optInt("error_code", -1);
            result.errorMsg = json.optString("error");
            if (TextUtils.isEmpty(result.errorMsg)) {
                result.errorMsg = json.optString("error_msg");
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
        return SET_LIMIT_URL;
    }
    
    @Override
    protected boolean needEncrypt() {
        return true;
    }
    
    /**
     * Carries no data beyond the code and the message, because parseResult reads nothing else from
     * the reply.
     */
    public static class SetRiskLimitResult {
        
        // 已设置
        public static final int ERROR_ALREADY_SET = 4010201;
        
        /**
         * 错误码
         */
        private int errorCode = -1;
        
        /**
         * 错误信息
         */
        private String errorMsg;
        
        public String getErrorMsg() {
            return errorMsg;
        }
        
        public boolean isSuccess() {
            return errorCode == 0;
        }
        
        /**
         * True only for the exact already-set code. The -1 default and every other non-zero code
         * count as neither success nor already set.
         */
        public boolean isAlreadySet() {
            return errorCode == ERROR_ALREADY_SET;
        }
        
        public int getErrorCode() {
            return errorCode;
        }
    }
    
}
