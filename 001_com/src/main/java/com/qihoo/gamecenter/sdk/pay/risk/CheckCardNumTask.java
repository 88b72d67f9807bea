/*
 * Looks up a bank card number on the server and turns the JSON reply into card details.
 * getPostParams delegates to buildParams, which takes the user id, access token and card number
 * from the arguments and joins the sorted fields with the app secret. Because needEncrypt returns
 * true, buildParams then swaps those fields for an encrypted k/d pair. parseResult reads the error
 * fields and fills a BindCardInfo only when error_code is 0, and getQueryString returns null, so
 * nothing is added to the URL.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.net.BaseHttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;
import com.qihoo.gamecenter.sdk.pay.bank.BindCardInfo;
import com.qihoo.gamecenter.sdk.pay.bank.QuickPayInfo;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CheckCardNumTask extends BaseHttpTask<CheckCardNumTask.CheckCardNumResult> {
    
    private static final String CARD_NO_URL = "https://mgame.360.cn/bankpay/query_card_no.json";
    
    private static final String TAG = "MMCheckCardNumTask";
    
    public CheckCardNumTask(Context context, BaseHttpTask.Callback<CheckCardNumResult> listener) {
        super(context, listener, true);
    }
    
    /**
     * Returns null after logging when any of the first three arguments is empty. The checks run in
     * the order user id, access token, card number, so only the first empty one is logged.
     */
    private Map<String, String> buildParams(Context context, String... args) {
        Map results = null;
        String qihooId = getParam(0, args);
        if (TextUtils.isEmpty(qihooId)) {
            LogUtils.error(TAG, "CheckCardNum: qihooId is null!");
        } else {
            String accessToken = getParam(1, args);
            if (TextUtils.isEmpty(accessToken)) {
                LogUtils.error(TAG, "CheckCardNum: access token is null!");
            } else {
                String cardNo = getParam(2, args);
                if (TextUtils.isEmpty(cardNo)) {
                    LogUtils.error(TAG, "CheckCardNum: card number is null!");
                } else {
                    // A TreeMap iterates its keys in sorted order, so buildParamString always sees
                    // access_token, app_key, quick_info, risk_control, user_id in that order.
                    results = new TreeMap();
                    results.put("user_id", qihooId);
                    results.put("app_key", FileUtils.getAppKey(context));
                    results.put("access_token", accessToken);
                    // quick_info and risk_control are sent only when their builders return
                    // non-empty text.
                    String quickInfo = QuickPayInfo.buildQuickInfo(context, null, cardNo, null);
                    if (!TextUtils.isEmpty(quickInfo)) {
                        results.put("quick_info", quickInfo);
                    }
                    String riskControl = QuickPayInfo.buildRiskControl(context);
                    LogUtils.debug(TAG, "riskControl=", riskControl);
                    if (!TextUtils.isEmpty(riskControl)) {
                        results.put("risk_control", riskControl);
                    }
                    String params = FileUtils.buildParamString(results, FileUtils.getAppSecret(context));
                    if (needEncrypt()) {
                        // A new random key per request is kept in the inherited cryptKey field.
                        // The parameter string is encrypted with that key, and the key itself is
                        // encrypted by KeyEncryptor, so the body carries only k and d.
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
    
    protected Map<String, String> getPostParams(Context context, String... args) {
        return buildParams(context, args);
    }
    
    /**
     * Returns null for a null reply. A missing error_code becomes -1, so such a reply counts as
     * failure. The message comes from error, falling back to error_msg when error is empty.
     */
    protected CheckCardNumResult parseResult(JSONObject json) {
        CheckCardNumResult result = null;
        if (json != null) {
            result = new CheckCardNumResult();
            result.code = json.optInt("error_code", -1);
            result.errorCode = json.optString("error");
            if (TextUtils.isEmpty(result.errorCode)) {
                result.errorCode = json.optString("error_msg");
            }
            if (result.isSuccess()) {
                result.fillCardInfo(json);
            }
        }
        
        return result;
    }
    
    protected String getQueryString(Context context, String... args) {
        return null;
    }
    
    protected String getUrl() {
        return CARD_NO_URL;
    }
    
    protected boolean needEncrypt() {
        return true;
    }
    
    public static class CheckCardNumResult {
        
        private BindCardInfo cardInfo;
        
        private String errorCode;
        
        /**
         * Starts at -1, so isSuccess is false until a reply with code 0 is parsed. getErrorCode
         * returns this number, while getErrorMsg returns the text held in the errorCode field.
         */
        private int code = -1;
        
        public int getErrorCode() {
            return code;
        }
        
        public String getErrorMsg() {
            return errorCode;
        }
        
        public boolean isSuccess() {
            return code == 0;
        }
        
        public BindCardInfo getCardInfo() {
            return cardInfo;
        }
        
        /**
         * cardInfo is replaced by a new BindCardInfo before any check. So when cardtype or
         * channel_type is missing, getCardInfo still returns an unfilled object and this method
         * returns false.
         */
        private boolean fillCardInfo(JSONObject json) {
            boolean flag = true;
            BindCardInfo card = new BindCardInfo();
            cardInfo = card;
            String cardType = json.optString("cardtype");
            String channelType = json.optString("channel_type");
            if (!TextUtils.isEmpty(cardType) && !TextUtils.isEmpty(channelType)) {
                card.setBank(json.optString("bank"));
                card.setBankType(json.optString("bank_type"));
                String cardNo = json.optString("card_no");
                card.setCardLastNo(json.optString("cardlastno"));
                card.setCardNo(cardNo);
                // An empty cardlastno is derived from the last four characters of card_no, e.g.
                // "1234567890123456" gives "3456".
                if (TextUtils.isEmpty(card.getCardLastNo()) && !TextUtils.isEmpty(cardNo)) {
                    card.setCardLastNo(cardNo.substring(cardNo.length() - 4));
                }
                // A missing max_money yields Long.MAX_VALUE.
                card.setMaxMoney(json.optLong("max_money", Long.MAX_VALUE));
                card.setCardType(cardType);
                card.setChannelType(channelType);
                card.setActive(json.optInt("active"));
                card.setHighRisk(json.optInt("highrisk"));
                card.setSubBankCode(json.optString("sub_bank_code"));
                card.setUiFields(json.optJSONArray("ui_fields"));
                LogUtils.debug(TAG, "@CheckCard: ", card.toString());
            } else {
                flag = false;
            }
            return flag;
        }
    }
}
