/*
 * Asks the server to unbind a bank card using four arguments: user id, access token, a bind id and
 * a sub-bank code. The bind id and sub-bank code reach the server only through
 * QuickPayInfo.buildUnbindInfo, as quick_info. The fields are then joined with the app secret and
 * replaced by the encrypted k/d pair. parseResult builds a result only when the reply carries an
 * error_code other than -1.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.net.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;
import com.qihoo.gamecenter.sdk.pay.bank.QuickPayInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 
 * 类名称：UnbindCreditCardTask
 * 类描述：解绑信用卡
 */
public class UnbindCreditCardTask extends BaseHttpTask<UnbindCreditCardTask.UnbindCardResult> {
    
    private static final String UNBIND_CARD_URL = "https://mgame.360.cn/bankpay/unbind_card.json";
    
    private static final String TAG = "MMUnbindCreditCardTask";
    
    public UnbindCreditCardTask(Context context,
            BaseHttpTask.Callback<UnbindCardResult> listener) {
        super(context, listener, true);
    }
    
    @Override
    protected Map<String, String> getPostParams(Context context, String... params) {
        // Returns null as soon as one of the four arguments is empty, checked in the order user
        // id, access token, bind id, sub-bank code.
        Map<String, String> result = null;
        //用户Id
        String userId = getParam(0, params);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.error(TAG, "UnbindCreditCard: qihooId is null!");
            return result;
        }
        //请求token
        String accessToken = getParam(1, params);
        if (TextUtils.isEmpty(accessToken)) {
            LogUtils.error(TAG, "UnbindCreditCard: access token is null!");
            return result;
        }
        
        // The bind id and sub-bank code are required even though neither is sent as a field of its
        // own.
        String bindId = getParam(2, params);
        if (TextUtils.isEmpty(bindId)) {
            LogUtils.error(TAG, "UnbindCreditCard: pin bindId is null!");
            return result;
        }
        
        String subBankCode = getParam(3, params);
        if (TextUtils.isEmpty(subBankCode)) {
            LogUtils.error(TAG, "UnbindCreditCard: pin subBankCode is null!");
            return result;
        }

        // The sorted keys reach buildParamString as access_token, app_key, quick_info, user_id.
        // quick_info is left out when buildUnbindInfo returns empty text.
        Map<String, String> paramsMap = new TreeMap<String, String>();
        paramsMap.put("user_id", userId);
        paramsMap.put("app_key", FileUtils.getAppKey(context));
        paramsMap.put("access_token", accessToken);
        String quickInfo = QuickPayInfo.buildUnbindInfo(context,bindId,subBankCode);
        LogUtils.debug(TAG, "quickInfo=", quickInfo);
        if (!TextUtils.isEmpty(quickInfo)) {
            paramsMap.put("quick_info", quickInfo);
        }
        String content = FileUtils.buildParamString(paramsMap, FileUtils.getAppSecret(context));
        if (needEncrypt()) {
            // A new random key per call is kept in the inherited cryptKey field. It is sent only
            // in its KeyEncryptor-encrypted form, as k, beside the encrypted parameters as d.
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
    protected UnbindCardResult parseResult(JSONObject json) {
        // A reply without error_code, or with -1, yields null just like a null reply. error_msg
        // and bind_id become empty strings when absent, and only error_msg is read here, not
        // error.
        if (json != null) {
            int errorCode = json.optInt("error_code", -1);
            String errorMsg = json.optString("error_msg", "");
            String bindId = json.optString("bind_id");
            
            if (errorCode != -1) {
                UnbindCardResult result = new UnbindCardResult();
                result.setErrorCode(errorCode);
                result.setErrorMsg(errorMsg);
                result.setBindId(bindId);
                return result;
            }
        }
        
        
        return null;
    }
    
    @Override
    protected String getQueryString(Context context, String... params) {
        return null;
    }
    
    @Override
    protected String getUrl() {
        return UNBIND_CARD_URL;
    }
    
    @Override
    protected boolean needEncrypt() {
        return true;
    }
    
    /**
     * errorCode starts at 0 here, unlike the other result types, so isSuccess is true until
     * setErrorCode stores another value.
     */
    public static class UnbindCardResult {
        // 返回码
        private int errorCode;
        // 错误信息
        private String errorMsg;
        // bind id
        private String bindId;
        
        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
        
        public int getErrorCode() {
            return this.errorCode;
        }
        
        public String getErrorMsg() {
            return this.errorMsg;
        }
        
        public boolean isSuccess() {
            return this.errorCode == 0;
        }
        
        /**
         * Returns the bind_id echoed in the reply, or an empty string when the reply had none.
         */
        public String getBindId() {
            return bindId;
        }
        
        public void setErrorMsg(String msg) {
            this.errorMsg = msg;
        }
        
        public void setBindId(String bindId) {
            this.bindId = bindId;
        }
    }
}
