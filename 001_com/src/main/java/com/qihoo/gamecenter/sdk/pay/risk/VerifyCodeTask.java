/*
 * Requests an SMS verification code for an order and tracks how long to wait before asking again.
 * buildParams takes the user id and access token from the intent and the order id and card phone
 * from the arguments, signs them with a timestamp, and sends them as an encrypted key k and
 * payload d. On a successful reply, parseResponse stores the server's interval and message in a
 * static cache keyed by the returned order id. The static helpers getInterval, getResponseMsg and
 * setResponseMsg read and update that cache, which every instance shares for the life of the
 * process.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class VerifyCodeTask extends HttpTask<VerifyCodeTask.VerifyCodeResult> {

    /**
     * Supplies the user id and access token. It must be non-null, since buildParams reads it
     * without a check.
     */
    private Intent intent = null;

    private static final String VERIFY_URL = "https://mgame.360.cn/bankpay/getverify.json";
    private static final String TAG = "OAGetVerifyCodeTask";

    public VerifyCodeTask(Context context, Intent intent, Callback<VerifyCodeResult> callback) {
        super(context, callback, true);
        this.intent = intent;
    }

    @Override
    protected String buildUrl(Context context, String... args) {
        return null;
    }

    @Override
    protected String getUrl() {
        return VERIFY_URL;
    }

    @Override
    protected Map<String, String> buildParams(Context context, String... args) {
        // If any of the four required values is null or empty, buildParams returns null before a
        // map is built.
        String qid = intent.getStringExtra("qihoo_user_id");
        if (TextUtils.isEmpty(qid)) {
            LogUtils.e(TAG, "@GetBankTask: Qid is NULL!");
            return null;
        }

        String token = intent.getStringExtra("access_token");
        if (TextUtils.isEmpty(token)) {
            LogUtils.e(TAG, "@GetBankTask: Access token is NULL!");
            return null;
        }

        String orderId = getParam(0, args);
        if (TextUtils.isEmpty(orderId)) {
            LogUtils.e(TAG, "@GetBankTask: OrderId is NULL!");
            return null;
        }

        String mobileNumber = getParam(1, args);
        if (TextUtils.isEmpty(mobileNumber)) {
            LogUtils.e(TAG, "@GetBankTask: Mobile number is NULL!");
            return null;
        }

        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_key", FileUtils.getAppKey(context));
        params.put("user_id", qid);
        params.put("order_id", orderId);
        params.put("access_token", token);
        params.put("card_phone", mobileNumber);

        // 设置请求时间戳合作签名
        params.put("t", String.valueOf(System.currentTimeMillis()));

        String sign = FileUtils.buildParamString(params, FileUtils.getAppSecret(context));

        LogUtils.debug(TAG, getUrl());

        // The same key encrypts the params and is itself sent encrypted.
        String cipherKey = FileUtils.randomKey();
        // What gets encrypted is the signed string, not the map.
        String encryptedParams = AvatarUtils.encryptString(sign, cipherKey);
        String encryptedKey = KeyEncryptor.getInstance().encrypt(cipherKey);
        // Only k and d go out; the plain fields exist only inside d.
        params = new TreeMap<String, String>();
        params.put("k", encryptedKey);
        params.put("d", encryptedParams);
        LogUtils.debug(TAG, getUrl(), "?k=", encryptedKey, "&d=", encryptedParams);
        return params;
    }

    @Override
    protected VerifyCodeResult parseResponse(JSONObject json) {
        VerifyCodeResult result = null;
        if (json != null) {
            // A missing error_code becomes -1, and a missing error or order_id becomes an empty
            // string rather than null.
            int errorCode = json.optInt("error_code", -1);
            int errorCodeIntever = 0;
            String errorMsg = json.optString("error", ""),
                    orderId = json.optString("order_id", "");
            // The server's wait time in seconds; getInterval divides elapsed milliseconds by 1000
            // before comparing against it.
            errorCodeIntever = json.optInt("interval", 0);
            result = new VerifyCodeResult();
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMsg);
            result.orderId = orderId;
            // Only error code 0 updates the cache. The new entry replaces any earlier one for the
            // same order id, which restarts its countdown, and an empty order_id makes
            // setNewInterval store nothing.
            if (errorCode != -1 && errorCode == 0) {
                VerifyCodeResult.setNewInterval(orderId, errorCodeIntever, errorMsg);
            }
        }

        return result;
    }

    /**
     * 获取验证码结果
     */
    public static class VerifyCodeResult {

        public static final int CODE_SUCCESS = 0;
        public static final int CODE_ERR_20 = 20;
        public static final int CODE_ERR_21 = 21;
        public static final int CODE_ERR_22 = 22;
        public static final int CODE_ERR_23 = 23;

        private int errorCode;
        private String errorMsg;
        private String orderId;

        public String getErrorMsg() {
            return errorMsg;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * 静态获取上一次验证码信息，需要BindId参数
         *
         * @param bindId 绑卡ID
         * @return 如果注册过这个绑卡ID所对应的验证码信息，则返回该信息， 否则返回空串
         */
        public static String getResponseMsg(String bindId) {
            // A null or empty id, or an id with no entry, yields an empty string rather than null.
            if (!TextUtils.isEmpty(bindId)) {
                VerifyCodeTask.IntervalEntry entry = intervalCache.get(bindId);
                if (entry != null) {
                    return entry.getMsg();
                }

            }
            return "";
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * One map shared by all instances for the life of the process; entries are removed only by
         * clearCache.
         */
        private static HashMap<String, VerifyCodeTask.IntervalEntry> intervalCache = new HashMap<String, VerifyCodeTask.IntervalEntry>();

        /**
         * 静态获取下次发送验证码间隔，需要bindId参数
         *
         * @param bindId 绑卡Id
         * @return 如果注册过这个绑卡ID所对应的interval，则返回该interval， 否则默认返回0秒
         */
        public static long getInterval(String bindId) {

            // Returns the remaining wait in seconds. Example: with interval 60 stored 45.9 s ago,
            // off truncates to 45 and the result is 15. At exactly 60 s the result is 60 - 60 = 0,
            // and at 61 s off exceeds 60, so it is also 0. A stored interval of 0 or less is
            // returned unchanged.
            long interval = 0;
            if (!TextUtils.isEmpty(bindId)) {
                VerifyCodeTask.IntervalEntry entry = intervalCache.get(bindId);
                if (entry != null) {
                    interval = entry.getIntervalSeconds();
                    long time = entry.getTimestamp();
                    if (interval > 0) {
                        long off = (System.currentTimeMillis() - time) / 1000;
                        if (off > interval) {
                            interval = 0;
                        } else {
                            interval = interval - off;
                        }

                    }

                }

            }
            LogUtils.debug(TAG, "GetInterval BindId: ", bindId, " | Interval: ", interval);
            return interval;
        }

        /**
         * 静态设置上次验证码信息，需要bindId参数
         *
         * @param bindId 绑卡ID
         * @param msg    验证码信息
         */
        public static void setResponseMsg(String bindId, String msg) {
            LogUtils.debug(TAG, "SetResponseMsg BindId: ", bindId, " | Msg: ", msg);
            // Updates only an existing entry and leaves its interval and timestamp as they are;
            // with no entry for the id, the message is dropped.
            if (!TextUtils.isEmpty(bindId)) {
                VerifyCodeTask.IntervalEntry entry = intervalCache.get(bindId);
                if (entry != null) {
                    entry.setMsg(msg);

                }
            }
        }

        /**
         * 静态设置下次发送验证码间隔，需要bindId，interval参数
         *
         * @param bindId   绑卡ID
         * @param interval 间隔秒数
         * @param msg      注册本次绑卡Id所对应的验证信息
         */
        public static void setNewInterval(String bindId, long interval, String... msg) {
            LogUtils.debug(TAG, "SetNewInterval BindId: ", bindId, " | Interval: ", interval);
            if (!TextUtils.isEmpty(bindId)) {
                // Always builds a new entry, so any earlier message and countdown for this id are
                // replaced; the timestamp set here is the start that getInterval measures from.
                VerifyCodeTask.IntervalEntry entry = new VerifyCodeTask.IntervalEntry();
                entry.setIntervalSeconds(interval);
                entry.setTimestamp(System.currentTimeMillis());
                // Only the first extra message is kept; if none is passed, an empty string is
                // stored.
                entry.setMsg(msg != null && msg.length > 0 ? msg[0] : "");
                intervalCache.put(bindId, entry);
            }
        }

        /**
         * 清除所有静态缓存信息
         */
        public static void clearCache() {
            intervalCache.clear();
        }
    }

    /**
     * 验证参数存储实体
     */
    private static class IntervalEntry {
        private long intervalSeconds;
        private long timestamp;
        private String msg;

        public long getIntervalSeconds() {
            return intervalSeconds;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getMsg() {
            return msg;
        }

        public void setIntervalSeconds(long intervalSeconds) {
            this.intervalSeconds = intervalSeconds;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
