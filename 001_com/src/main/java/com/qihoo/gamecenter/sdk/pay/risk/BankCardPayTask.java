/*
 * Builds and parses the bank-card quick-pay request. The constructor stores the launching Intent
 * and a recharge flag. getUrl picks one of two endpoints from that flag and the intent's
 * order_source. buildParams merges 17 positional card and amount arguments with order fields from
 * the intent into a key-sorted map, and parseResponse turns the server's JSON into a PayResult.
 * The same recharge/order_source test picks the endpoint and decides whether coupon and coin
 * fields are sent, so the two choices always agree.
 */
package com.qihoo.gamecenter.sdk.pay.risk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.debug.QhSdkToggle;
import com.qihoo.gamecenter.sdk.common.device.DeviceUtils;
import com.qihoo.gamecenter.sdk.common.http.HttpTask;
import com.qihoo.gamecenter.sdk.common.stat.qos.QhOaidUtils;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.pay.bank.QuickPayInfo;
import com.qihoo.gamecenter.sdk.pay.utils.AmountLimits;
import com.qihoo.gamecenter.sdk.pay.utils.StatEncoder;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class BankCardPayTask extends HttpTask<BankCardPayTask.PayResult> {

    private static final String MOBILE_PAY_URL = "https://mgame.360.cn/internal/mobile_pay.json";

    private static final String CREATE_ORDER_URL = "https://mgame.360.cn/recharge/create_order.json";

    /**
     * Source of the order fields: notify uri, product, user ids, tokens and ext fields. It must be
     * non-null, because getUrl and buildParams read it without a null check.
     */
    private Intent intent = null;

    /**
     * When true, or when the intent's order_source is "1", the order-creation endpoint is used and
     * the coupon and coin fields are left out.
     */
    private boolean isRecharge = false;

    private static final String TAG = "OACreditCardPayTask";

    /**
     * Number of positional arguments buildParams reads, indices 0 to 16. In sandbox mode, passing
     * fewer than this throws IllegalArgumentException.
     */
    public static final int PARAM_COUNT = 17;

    public BankCardPayTask(Context context, boolean recharge, Callback<PayResult> callback, Intent intent) {
        super(context, callback, true);
        this.intent = intent;
        this.isRecharge = recharge;
    }

    @Override
    protected String buildUrl(Context context, String... args) {
        return null;
    }

    @Override
    protected String getUrl() {
        // Example: with isRecharge false and order_source "2" this returns the mobile pay address,
        // while order_source "1" returns the create-order address even without recharge. Because
        // the test is "1".equals, a missing extra (null) falls through to the mobile pay address.
        return (isRecharge || "1".equals(intent.getStringExtra("order_source")))
                ? CREATE_ORDER_URL : MOBILE_PAY_URL;
    }

    @Override
    protected Map<String, String> buildParams(Context context, String... args) {
        LogUtils.debug(TAG, "getPostParams");
        // The argument count is checked only in sandbox mode; outside it, short or null args are
        // handed straight to getParam.
        if (QhSdkToggle.getInstance().isSandBox()
                && (args == null || args.length < PARAM_COUNT)) {
            throw new IllegalArgumentException("@BankCardPay: Length of params is illegal!");
        }

        // Positional layout: 0-4 are card number, start date, CVV, holder name and cert number; 5
        // is the amount; 6-10 are identity code, the two phone numbers, imsi and confirm date; 11
        // is the cert type, used only in sandbox; 12 is the holder mobile; 13-16 are coupon code,
        // coupon amount, coin amount and password token.
        String cardNo = getParam(0, args),
                cardStartDate = getParam(1, args),
                cardCvv = getParam(2, args),
                cardHolderName = getParam(3, args),
                cardCertNo = getParam(4, args),
                amount = getParam(5, args),
                identityCode = getParam(6, args),
                phoneNo = getParam(7, args),
                bankMobileNo = getParam(8, args),
                imsi = getParam(9, args),
                cardConfirmDate = getParam(10, args),
                cardCertType = getParam(11, args),
                cardHolderMobile = getParam(12, args),
                couponCode = getParam(13, args),
                couponAmount = getParam(14, args),
                qcoinAmount = getParam(15, args),
                yaphonePwTokenId = getParam(16, args);

        // TreeMap keeps the keys sorted, so anything built by iterating the map sees them in a
        // stable alphabetical order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("app_key", FileUtils.getAppKey(context));
        params.put("pay_mode", "21");
        params.put("platform_id", "2");
        params.put("notify_uri", intent.getStringExtra("notify_uri"));
        params.put("product_id", intent.getStringExtra("product_id"));
        params.put("product_name", intent.getStringExtra("product_name"));
        params.put("amount", amount);
        params.put("app_uname", intent.getStringExtra("app_user_name"));
        params.put("app_uid", intent.getStringExtra("app_user_id"));
        params.put("app_ext1", intent.getStringExtra("app_ext_1"));
        params.put("app_ext2", intent.getStringExtra("app_ext_2"));
        params.put("qone_ext1", intent.getStringExtra("qone_ext1"));
        params.put("qone_ext2", intent.getStringExtra("qone_ext2"));
        params.put("qone_ext3", intent.getStringExtra("qone_ext3"));
        // 要在签名之前将user_id放入map中
        params.put("user_id", intent.getStringExtra("qihoo_user_id"));
        params.put("sign_type", "md5");
        params.put("sign_attr", "1");
        params.put("bank_code", "BANK_QUICKPAY");
        params.put("app_order_id", intent.getStringExtra("app_order_id"));
        params.put("crypt_type", "rsa");
        params.put("access_token", intent.getStringExtra("access_token"));
        params.put("src", FileUtils.getSrc(context));
        params.put("ret_orderid", "1");
        params.put("is_qiku", DeviceUtils.isQiku() ? "1" : "0");
        params.put("channel", FileUtils.getChannel(context));

        String tokenId = intent.getStringExtra("token_id");
        String orderToken = intent.getStringExtra("order_token");
        // Each token is added only when it is non-empty, so the key is left out rather than sent
        // null or blank.
        if (!TextUtils.isEmpty(tokenId)) {
            params.put("token_id", tokenId);
        }
        if (!TextUtils.isEmpty(orderToken)) {
            params.put("order_token", orderToken);
        }

        // This reads order_source_real, whereas order_source is used only for the endpoint choice
        // and the coupon test below.
        params.put("order_source", intent.getStringExtra("order_source_real"));

        // Step 1. Parse coupon info.
        if (!isRecharge && !"1".equals(intent.getStringExtra("order_source"))) {
            // Long.parseLong throws NumberFormatException if the amount is null or not an integer,
            // so index 5 must be a whole-number string on this path; for example "600" parses to
            // 600 before the limit check.
            boolean limitsOfBank = AmountLimits.isOverLimit(Long.parseLong(amount));
            // Coupon fields are sent only when the amount is not over the limit; the coin amount
            // and password token also need the use_qihoobi extra to be true.
            if (!limitsOfBank) {
                params.put("coupon_code", couponCode);
                params.put("coupon_amount", couponAmount);
                boolean useQbi = intent.getBooleanExtra("use_qihoobi", false);
                if (useQbi) {
                    params.put("qcoin_amount", qcoinAmount);
                    params.put("yaphonepwd_token", yaphonePwTokenId);
                }
            }
        }

        // Step 2. Parse device info.
        String deviceInfo = FileUtils.getDeviceInfo(context);
        if (!TextUtils.isEmpty(deviceInfo)) {
            params.put("device_info", deviceInfo);
        }

        // Step 3. Parse quick pay info.
        String quickInfo = QuickPayInfo.build(
                context, cardNo,
                cardStartDate, cardCvv,
                cardHolderName, cardCertNo,
                identityCode, phoneNo,
                bankMobileNo, imsi,
                cardConfirmDate, cardHolderMobile);

        // 将快捷支付信息附属到quick_info参数中
        if (!TextUtils.isEmpty(quickInfo)) {
            params.put("quick_info", quickInfo);
        }

        // Step 4. Parse risk control info.
        String riskControl = QuickPayInfo.buildRiskControl(context);
        if (!TextUtils.isEmpty(riskControl)) {
            params.put("risk_control", riskControl);
        }

        // Step 5. Parse security token in sandbox mode.
        if (QhSdkToggle.getInstance().isSandBox()) {
            // The certificate type at index 11 is encoded and sent as st only in sandbox mode;
            // otherwise it is read but not used.
            String st = StatEncoder.encode(cardCertType);
            params.put("st", st);
        }

        // Make a sign.
        FileUtils.buildParamString(params, FileUtils.getAppSecret(context));
        params.put("m2", FileUtils.getM2(context));
        // If either OAID lookup throws, the exception is swallowed and qdas_m2 and oaid may be
        // missing from the map; null or empty values are sent as empty strings.
        try {
            String qdasM2 = QhOaidUtils.getQdasM2(context);
            LogUtils.debug("qh_oaid","2qdasM2=",qdasM2);
            String oaid = QhOaidUtils.getOaidFromSdk();
            LogUtils.debug("qh_oaid","2oaid=",oaid);
            params.put("qdas_m2", TextUtils.isEmpty(qdasM2)?"":qdasM2);
            params.put("oaid", TextUtils.isEmpty(oaid) ? "" : oaid);
        } catch (Exception e) {
        }
        LogUtils.debug(TAG, getUrl());
        LogUtils.debug(TAG, params.keySet() + "");
        return params;
    }

    @Override
    protected PayResult parseResponse(JSONObject json) {
        // Returns null when json is null. Otherwise it returns a PayResult whose order and SMS
        // fields are filled only when error_code is 0.
        PayResult result = null;
        if (json != null) {
            // A missing error_code defaults to -1, which isSuccess treats as failure.
            int errorCode = json.optInt("error_code", -1);
            String errorMsg = json.optString("error"),
                    orderId = json.optString("order_id"),
                    cpParam = json.optString("cp_param");

            int status = json.optInt("status", -1);
            String payRet = json.optString("pay_ret");

            result = new PayResult();
            result.setErrorCode(errorCode);
            result.setErrorMsg(errorMsg);
            if (result.isSuccess()) {
                result.setOrderId(orderId);
                result.setCpParam(cpParam);
                result.setStatus(status);
                result.setPayRet(payRet);
                result.needConfirmPay = json.optInt("need_confirm_pay");
                result.needSendSms = json.optInt("need_send_sms");
                result.hasSendSms = json.optInt("has_send_sms");
                result.channelType = json.optString("channel_type");
                result.smsCodeLen = json.optInt("smscodelen");
                result.needCardPwd = json.optInt("need_card_pwd");
                // interval is read only when has_send_sms is non-zero; otherwise it keeps its
                // default of 0.
                if (result.isHasSendSms()) {
                    result.interval = json.optInt("interval", 0);
                }
            }
        }
        return result;
    }

    /**
     * Holds the server reply. Each integer flag counts as true when non-zero in the matching is*
     * accessor, and the raw value stays available through its get* accessor.
     */
    public static class PayResult {

        public static final int CODE_SUCCESS = 0;
        public static final int CODE_LIMIT_EXCEEDED = 4009911;
        public static final int CODE_RETRY_REQUIRED = 4009912;
        public static final int CODE_VERIFY_REQUIRED = 4009916;

        private int errorCode;
        private String errorMsg;
        private String orderId, cpParam;
        private int status;
        private String payRet;

        /**
         * 是否需要确认支付
         */
        private int needConfirmPay;

        /**
         * 是否需要发送短信
         */
        private int needSendSms;

        /**
         * 服务器是否已经调用了发送短信接口
         */
        private int hasSendSms;

        /**
         * 短信验证码长度
         */
        private int smsCodeLen;

        /**
         * 当需要发送短信时，多次重复发送之间的时间间隔
         */
        private int interval = 0;

        /**
         * 是否需要输入卡密
         */
        private int needCardPwd;

        private String channelType;

        public int getNeedCardPwd() {
            return needCardPwd;
        }

        public int getNeedConfirmPay() {
            return needConfirmPay;
        }

        public int getNeedSendSms() {
            return needSendSms;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayRet() {
            return payRet;
        }

        public int getSmsCodeLen() {
            return smsCodeLen;
        }

        public int getStatus() {
            return status;
        }

        public boolean isNeedCardPwd() {
            return needCardPwd != 0;
        }

        public boolean isNeedConfirmPay() {
            return needConfirmPay != 0;
        }

        public boolean isNeedSendSms() {
            return needSendSms != 0;
        }

        public boolean isSuccess() {
            return errorCode == CODE_SUCCESS;
        }

        /**
         * 是否服务器已经调用了发送短信接口
         */
        public boolean isHasSendSms() {
            return hasSendSms != 0;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * 获取是否服务器已经调用了发送短信接口
         */
        public int getHasSendSmsFlag() {
            return hasSendSms;
        }

        /**
         * 当需要发送短信时，服务器返回的多次重复发送之间的时间间隔
         *
         * @return 发送短信间隔
         */
        public int getInterval() {
            return interval;
        }

        public String getCpParam() {
            return cpParam;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setCpParam(String cpParam) {
            this.cpParam = cpParam;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayRet(String payRet) {
            this.payRet = payRet;
        }

        public String getChannelType() {
            return channelType;
        }

    }
}
