/*
 * Fetches the user's bound bank cards one page at a time. buildParams checks three positional
 * arguments (user id, access token, page), adds app, device and risk data to a sorted map and
 * signs it. It then replaces the whole map with just an encrypted key k and an encrypted payload
 * d. parseResponse turns the cards array into BindCardInfo objects held in a BindCardsResult.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;
import com.qihoo.gamecenter.sdk.pay.bank.BindCardInfo;
import com.qihoo.gamecenter.sdk.pay.bank.QuickPayInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取所有绑卡信息
 */
public class BindCardsTask extends HttpTask<BindCardsTask.BindCardsResult> {


    private static final String URL = "https://mgame.360.cn/bankpay/get_bind_cards.json";

    private static final String TAG = "OAGetBindCardsTask";

    public BindCardsTask(Context context, Callback<BindCardsResult> callback) {
        super(context, callback, true);
    }

    @Override
    protected String buildUrl(Context context, String... args) {
        return null;
    }

    @Override
    protected String getUrl() {
        return URL;
    }

    /**
     * Answers true to the base class's shouldCache query; the other tasks in this package don't
     * override it.
     */
    @Override
    protected boolean shouldCache() {
        return true;
    }

    @Override
    protected Map<String, String> buildParams(Context context, String... args) {
        // If any of the three arguments is null or empty, buildParams returns null before any map
        // is built.
        String qihooId = getParam(0, args);
        if (TextUtils.isEmpty(qihooId)) {
            LogUtils.debug(TAG, "GetBindCards: qihooId is null!");
            return null;
        }

        String accessToken = getParam(1, args);
        if (TextUtils.isEmpty(accessToken)) {
            LogUtils.debug(TAG, "GetBindCards: access token is null!");
            return null;
        }

        String requirePage = getParam(2, args);
        if (TextUtils.isEmpty(requirePage)) {
            LogUtils.debug(TAG, "GetBindCards: require page is null!");
            return null;
        }

        Map<String, String> params = new TreeMap<>();
        params.put("user_id", qihooId);
        params.put("app_key", FileUtils.getAppKey(context));
        // The millisecond timestamp is part of the signed map, so repeated requests produce
        // different signed strings.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("access_token", accessToken);
        params.put("page", requirePage);

        // Parse quick pay info.
        String quickInfo = QuickPayInfo.buildBasic(context);
        LogUtils.debug(TAG, "quickInfo=", quickInfo);
        if (!TextUtils.isEmpty(quickInfo)) {
            params.put("quick_info", quickInfo);
        }

        // Parse risk control info.
        String riskControl = QuickPayInfo.buildRiskControl(context);
        LogUtils.debug(TAG, "riskControl=", riskControl);
        if (!TextUtils.isEmpty(riskControl)) {
            params.put("risk_control", riskControl);
        }

        // What gets encrypted next is this signed parameter string, not the map.
        String sign = FileUtils.buildParamString(params, FileUtils.getAppSecret(context));
        LogUtils.debug(TAG, "params=", params.keySet().toString());

        // The same key encrypts the params and is itself sent encrypted.
        String cipherKey = FileUtils.randomKey();
        String encryptedParams = AvatarUtils.encryptString(sign, cipherKey);
        String encryptedKey = KeyEncryptor.getInstance().encrypt(cipherKey);
        // A fresh map replaces the plain one, so only k and d are returned; the plain fields
        // travel only inside d.
        params = new TreeMap<>();
        params.put("k", encryptedKey);
        params.put("d", encryptedParams);
        LogUtils.debug(TAG, getUrl(), "?k=", encryptedKey, "&d=", encryptedParams);
        return params;
    }

    @Override
    protected BindCardsResult parseResponse(JSONObject json) {
        BindCardsResult result = null;
        if (json != null) {
            int errorCode = json.optInt("error_code", -1);
            String errorMsg = json.optString("error_msg");
            ArrayList<BindCardInfo> bindCards = null;
            // cards stays null when error_code is non-zero or the array is missing, so callers
            // must tell null (an error or no array) apart from an empty list (no cards).
            if (errorCode == 0) {
                // Bind cards array.
                JSONArray cards = json.optJSONArray("cards");
                if (cards != null) {
                    int length = cards.length();
                    bindCards = new ArrayList<>(length);
                    BindCardInfo bindCardInfo;
                    for (int i = 0; i < length; i++) {
                        // Entries that don't parse into a BindCardInfo are dropped, so the list
                        // can be shorter than the JSON array.
                        bindCardInfo = BindCardInfo.fromJson(cards.optJSONObject(i));
                        if (bindCardInfo != null) {
                            bindCards.add(bindCardInfo);
                        }
                    }
                    LogUtils.debug(TAG, "bindCards=", bindCards.toString());
                }
            }
            result = new BindCardsResult();
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMsg);
            result.setCards(bindCards);
        }
        return result;
    }

    public static class BindCardsResult {
        /**
         * Stays -1 until parseResponse sets it, so an unfilled result never carries the 0 code
         * that parseResponse treats as success.
         */
        private int errorCode = -1;
        private String errorMsg = null;
        private ArrayList<BindCardInfo> cards = null;

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public ArrayList<BindCardInfo> getCards() {
            return cards;
        }

        public void setCards(ArrayList<BindCardInfo> cards) {
            this.cards = cards;
        }

    }
}
