/*
 * Queries the user's coin balance by building a full request address. buildUrl checks the user id
 * and access token, signs the app key, user id, sign_attr and token, and appends the signed string
 * to a base address that already ends in '?'. parseResponse copies error code, message, timestamp
 * and balance into a BalanceResult.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class QihooBiBalanceTask extends HttpTask<QihooBiBalanceTask.BalanceResult> {

    private static final String URL = "https://mgame.360.cn/internal/pay_user_balance_v2.json?";

    private static final String TAG = "GetQihooBiBalanceTask";

    public QihooBiBalanceTask(Context context, HttpTask.Callback<BalanceResult> callback) {
        // Passes false as the base class's third flag, where the other tasks in this package pass
        // true.
        super(context, callback, false);
    }

    @Override
    protected String buildUrl(Context context, String... params) {
        // If either the id or the token is null or empty, buildUrl returns null and no address is
        // built.
        String qid = getParam(0, params);
        if (TextUtils.isEmpty(qid)) {
            LogUtils.e(TAG, "GetBalanceTask: Qid is null!");
            return null;
        }

        String accessToken = getParam(1, params);
        if (TextUtils.isEmpty(accessToken)) {
            LogUtils.e(TAG, "GetBalanceTask: Access Token is null!");
            return null;
        }

        Map<String, String> paramsMap = new TreeMap<>();
        paramsMap.put("app_key", FileUtils.getAppKey(context));
        paramsMap.put("user_id", qid);
        paramsMap.put("sign_attr", "1");
        paramsMap.put("access_token", accessToken);

        String sign = FileUtils.buildParamString(paramsMap, FileUtils.getAppSecret(context));

        // The base address already ends in '?', so whatever buildParamString returns becomes the
        // query string directly.
        return URL + sign;
    }

    @Override
    protected BalanceResult parseResponse(JSONObject json) {
        BalanceResult result = null;
        if (json != null) {
            result = new BalanceResult();
            int errorCode = json.optInt("error_code", -1);
            String errorMsg = json.optString("error");
            // A missing timestamp falls back to the device clock at parse time. A missing balance
            // falls back to 0, not UNKNOWN_BALANCE.
            long timestamp = json.optLong("timestamp", System.currentTimeMillis());
            long balance = json.optLong("balance", 0);

            result.errorCode = errorCode;
            result.errorMsg = errorMsg;
            result.timestamp = timestamp;
            result.balance = balance;
        }

        return result;
    }

    public static class BalanceResult {

        public static final int CODE_SUCCESS = 0;

        public static final long UNKNOWN_BALANCE = -999999999;

        public static final String KEY_AMOUNT = "qihoo_amount";

        /**
         * Stays -1 until parseResponse sets it, so a freshly built BalanceResult reports isSuccess
         * false.
         */
        private int errorCode = -1;
        private String errorMsg;
        private long timestamp, balance;

        public String getErrorMsg() {
            return errorMsg;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isSuccess() {
            return errorCode == CODE_SUCCESS;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public long getBalance() {
            return balance;
        }
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected Map<String, String> buildParams(Context context, String... strings) {
        return null;
    }

}
