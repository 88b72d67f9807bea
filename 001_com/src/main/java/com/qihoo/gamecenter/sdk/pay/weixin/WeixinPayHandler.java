/*
 * Runs a WeChat payment in two steps. startWeixinPay checks that the WeChat app is installed, asks
 * the server for an order through CreateOrderTask, and turns the reply into a PayCallback result
 * code. On a good order it hands the paydata string to invokeWeixinPay, which reads channel_type
 * and either calls HPlugin, opens a web page in ContainerActivity, or sends a PayReq through the
 * WeChat open SDK. The activity, callback and orderId fields are set by startWeixinPay and its
 * order callback and read by invokeWeixinPay, so startWeixinPay has to run first on an instance.
 */
package com.qihoo.gamecenter.sdk.pay.weixin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.heepay.plugin.api.HPlugin;
import com.qihoo.gamecenter.sdk.common.StatisticsHelper;
import com.qihoo.gamecenter.sdk.common.stat.SdkConfig;
import com.qihoo.gamecenter.sdk.common.net.OrderCallback;
import com.qihoo.gamecenter.sdk.common.utils.PrefUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.common.utils.ToastUtils;
import com.qihoo.gamecenter.sdk.login.impl.LoginResources;
import com.qihoo.gamecenter.sdk.login.base.realname.RealNameHelper;
import com.qihoo.gamecenter.sdk.pay.callback.PayCallback;
import com.qihoo.gamecenter.sdk.pay.callback.PayResultCode;
import com.qihoo.gamecenter.sdk.pay.component.LoadingDialogManager;
import com.qihoo.gamecenter.sdk.pay.view.APayContainer;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WeixinPayHandler {
    private static final String TAG = "QiHooPayWeixin";
    /**
     * Channel names compared against the channel_type field of the paydata JSON. Only the
     * HEEPAY_WEIXIN one is public.
     */
    public static final String CHANNEL_HEEPAY_WEIXIN = "HEEPAY_WEIXIN";
    private static final String CHANNEL_HEEPAY_WEIXIN_WAP = "HEEPAY_WEIXIN_WAP";
    private static final String CHANNEL_IPAY_WEIXIN_WAP = "IPAY_WEIXIN_WAP";
    private static final String CHANNEL_CIB_WEIXIN_WAP = "CIB_WEIXIN_WAP";
    private static final String CHANNEL_FAC_WEIXIN_WAP = "FAC_WEIXIN_WAP";
    private static final String CHANNEL_WEIXIN_SDK = "WEIXIN_SDK";

    private static final String SANDBOX_ALIPAY_ACTION = "com.qihoo.gamecenter.sdk.pay.intent.action.SANDBOX_ALIPAY";

    /**
     * Values of the server's error_code field. 400 and 4009909 report ORDER_FAILURE, 4010201 and
     * 4010202 report TOKEN_INVALID, and 4009911 to 4009914 report QT_INVALID.
     */
    private static final int ORDER_ERROR_400 = 400;
    private static final int ORDER_ERROR_4009909 = 4009909;
    private static final int TOKEN_ERROR_4010201 = 4010201;
    private static final int TOKEN_ERROR_4010202 = 4010202;
    private static final int LOGIN_ERROR_4009911 = 4009911;
    private static final int LOGIN_ERROR_4009912 = 4009912;
    private static final int LOGIN_ERROR_4009913 = 4009913;
    private static final int LOGIN_ERROR_4009914 = 4009914;
    boolean isPaying = false;

    private PayCallback callback;


    private Activity activity;
    /**
     * Taken from order_id in the order reply. It stays null until a reply is parsed, and
     * invokeWeixinPay copies it into APayContainer's static order-id fields.
     */
    String orderId = null;

    /**
     * Holds the paydata of the last successful order, the same string passed to invokeWeixinPay.
     */
    String payData;

    /**
     * getPackageInfo throws NameNotFoundException for an absent package. The empty catch turns
     * that into false. Under Android package visibility rules it can also return false for an
     * installed app unless the manifest declares it in a queries element.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * The result is delivered only through the callback, never as a return value. Each path below
     * ends in exactly one onResult call, except a successful order, which is handed on to
     * invokeWeixinPay.
     */
    public void startWeixinPay(Activity activity, String orderUrl, final PayCallback callback) {
        this.activity = activity;
        this.callback = callback;

        // Fails before the loading dialog is shown or the order task starts, so nothing needs
        // dismissing on this path.
        if (!isAppInstalled(activity, "com.tencent.mm")) {
            this.callback.onResult(PayResultCode.FAILURE, "", "未安装微信客户端");
            Log.e("weixin", "判断微信或支付宝是否存在失败。也许你的android targetSdk>=31,所以请检查是否在AndroidManifest.xml中配置了<queries>节点");
            return;
        }
        LogUtils.debug("jw", "orderurl:" + orderUrl);

        StatisticsHelper.recordEvent(this.activity, true, "order_weixin_start", false, false, null);
        LoadingDialogManager.INSTANCE.show(this.activity, LoginResources.getString(LoginResources.StringId.pay_on_going));

        // 下单
        new CreateOrderTask(this.activity, new OrderCallback() {
            @Override
            public void onResult(int errCode, String errMsg, JSONObject json) {
                // Dismissed before any branch runs, so the dialog opened above closes whatever the
                // outcome.
                LoadingDialogManager.INSTANCE.dismiss();
                LogUtils.debug("jw", "json:" + json);
                // A non-zero errCode comes from the task itself rather than from the reply body.
                // It skips all JSON handling and reports LOCERROR with errMsg, as in the final
                // else branch.
                if (errCode == 0) {
                    if (json == null) {
                        LogUtils.info(TAG, "下单失败");
                        SdkConfig.reportEvent(WeixinPayHandler.this.activity, "360sdk_pay_wxpay_fail", SdkConfig.encodeMessage(""));
                        WeixinPayHandler.this.callback.onResult(PayResultCode.ORDER_FAILURE, "", "");
                        StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, "未知错误");
                        return;
                    }

                    LogUtils.info(TAG, "下单请求结果：" + json.toString());
                    String result = json.toString();
                    // Searches the serialized text, not the keys, so the words can match inside
                    // values too. Because "error_code" also contains "code", an error reply
                    // reaches this branch only if "paydata" appears somewhere in it.
                    if (result.indexOf("paydata") >= 0 && result.indexOf("code") >= 0) {
                        String code = json.optString("code");
                        String orderInfo = json.optString("paydata");
                        orderId = json.optString("order_id");
                        // Proceeds only when code is exactly "S" and paydata is non-empty. Any
                        // other combination is reported as a failure below.
                        if ("S".equals(code) && !TextUtils.isEmpty(orderInfo)) {
                            LogUtils.info(TAG, "下单成功：准备调用微信支付");
                            payData = orderInfo;
                            invokeWeixinPay(payData);
                            StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_succ", true, true, null);
                        } else {
                            LogUtils.info(TAG, "下单失败：orderId=" + orderId + "，paydata=" + orderInfo);
                            SdkConfig.reportEvent(WeixinPayHandler.this.activity, "360sdk_pay_wxpay_fail", SdkConfig.encodeMessage(orderInfo));
                            // An empty order_id gives ORDER_FAILURE with the
                            // order_num_achieve_fail text. A present order_id gives FAILURE with
                            // the raw paydata as the message.
                            WeixinPayHandler.this.callback.onResult(TextUtils.isEmpty(orderId) ? PayResultCode.ORDER_FAILURE : PayResultCode.FAILURE, "", TextUtils.isEmpty(orderId) ? LoginResources
                                    .getString(LoginResources.StringId.order_num_achieve_fail) : orderInfo);
                            StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, "订单格式有错");
                        }
                    } else if (result.indexOf("error_code") >= 0) {
                        // A missing or non-numeric error_code becomes Integer.MAX_VALUE. That
                        // value matches none of the codes below, so it ends in the generic
                        // ORDER_FAILURE branch.
                        int errorCode = json.optInt("error_code", Integer.MAX_VALUE);
                        String errorMsg = json.optString("error");
                        // error_code 0 together with an order_id counts as a finished payment.
                        // SUCCESS is reported with that id and no WeChat screen is opened.
                        if (errorCode == 0) {
                            orderId = json.optString("order_id");
                            if (!TextUtils.isEmpty(orderId)) {
                                LogUtils.info(TAG, "下单成功：不必调用");
                                WeixinPayHandler.this.callback.onResult(PayResultCode.SUCCESS, orderId, "");
                                StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_succ", true, true, "登录失效");
                            } else {
                                LogUtils.info(TAG, "下单失败：errCode=0，orderId=" + orderId + "errMsg：" + errorMsg);
                                SdkConfig.reportEvent(WeixinPayHandler.this.activity, "360sdk_pay_wxpay_fail",
                                        SdkConfig.encodeMessage(errorCode + ":" + errorMsg));
                                // orderId is always empty inside this branch, so both conditionals
                                // take their first arm. The result is ORDER_FAILURE with the
                                // order_num_achieve_fail text.
                                WeixinPayHandler.this.callback.onResult(TextUtils.isEmpty(orderId) ? PayResultCode.ORDER_FAILURE : PayResultCode.FAILURE, "",
                                        TextUtils.isEmpty(orderId) ? LoginResources
                                                .getString(LoginResources.StringId.order_num_achieve_fail) : errorMsg);
                                StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, errorMsg);
                            }
                        } else {
                            LogUtils.info(TAG, "下单失败");
                            SdkConfig.reportEvent(WeixinPayHandler.this.activity, "360sdk_pay_wxpay_fail",
                                    SdkConfig.encodeMessage(errorCode + ":" + errorMsg));
                            // Known codes get specific result codes. For example, 4010202 gives
                            // TOKEN_INVALID and 4009913 gives QT_INVALID. Any other non-zero code
                            // gives ORDER_FAILURE with the server's error text.
                            if (errorCode == ORDER_ERROR_400 || errorCode == ORDER_ERROR_4009909) {
                                WeixinPayHandler.this.callback.onResult(PayResultCode.ORDER_FAILURE, "", json.optString("error"));
                                StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, json.optString("error"));
                            } else if (errorCode == TOKEN_ERROR_4010201 || errorCode == TOKEN_ERROR_4010202) {
                                WeixinPayHandler.this.callback.onResult(PayResultCode.TOKEN_INVALID, "", "登录已失效,请重新登录");
                                StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, "登录失效");
                            } else if (errorCode == LOGIN_ERROR_4009911 || errorCode == LOGIN_ERROR_4009912 || errorCode == LOGIN_ERROR_4009914
                                    || errorCode == LOGIN_ERROR_4009913) {
                                WeixinPayHandler.this.callback.onResult(PayResultCode.QT_INVALID, "", "登录已失效,请重新登录");
                                StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, "登录失效");
                            } else {
                                WeixinPayHandler.this.callback.onResult(PayResultCode.ORDER_FAILURE, "", errorMsg);
                                StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, errorMsg);
                            }
                        }
                    } else {
                        // The reply has neither the paydata markers nor error_code, so it is
                        // treated as an unknown order failure with empty messages.
                        LogUtils.info(TAG, "下单失败");
                        SdkConfig.reportEvent(WeixinPayHandler.this.activity, "360sdk_pay_wxpay_fail", SdkConfig.encodeMessage(""));
                        WeixinPayHandler.this.callback.onResult(PayResultCode.ORDER_FAILURE, "", "");
                        StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, "未知错误");
                    }
                } else {
                    WeixinPayHandler.this.callback.onResult(PayResultCode.LOCERROR, "", errMsg);
                    SdkConfig.reportEvent(WeixinPayHandler.this.activity, "360sdk_pay_wxpay_fail", SdkConfig.encodeMessage(errMsg));
                    StatisticsHelper.recordEvent(WeixinPayHandler.this.activity, true, "order_weixin_end_fail", true, false, errMsg);
                }
            }
        }).execute(orderUrl);

    }

    /**
     * Reads activity and orderId from fields, so it needs a prior startWeixinPay on this instance.
     * It reports no result itself; outcomes come from the plugin, the web page or the WeChat SDK.
     */
    public void invokeWeixinPay(String orderInfo) {
        LogUtils.info(TAG, "调用微信支付接口" + "+orderInfo:" + orderInfo);
        StatisticsHelper.recordEvent(activity, true, "pay_weixin_start", false, false, null);


        // Every field starts as an empty string so that a parse failure below leaves usable
        // defaults instead of nulls.
        String bankTradecode = "";
        String innertradecode = "";
        String chanelType = "";
        String url = "";
        String angentId = "";
        String partnerId = "";
        String pepayId = "";
        String packageStr = "";
        String nonceStr = "";
        String timeStamp = "";
        String sign = "";
        String appid = "";
        try {
            JSONObject jo = new JSONObject(orderInfo);
            bankTradecode = jo.optString("bank_trade_code");
            innertradecode = jo.optString("inner_trade_code");
            chanelType = jo.optString("channel_type");
            url = jo.optString("url");
            angentId = jo.optString("angent_id");
            // now_params is itself a JSON string. If it is absent, optString gives an empty string
            // and the inner constructor throws. The fields already read from the outer object keep
            // their values, and the WeChat SDK fields stay empty.
            String struesdata = jo.optString("now_params");
            LogUtils.info(TAG,"000 = "+struesdata);
            JSONObject jo2 = new JSONObject(struesdata);

            partnerId = jo2.optString("partnerid");
            pepayId = jo2.optString("prepayid");
            packageStr = jo2.optString("package");
            nonceStr = jo2.optString("noncestr");
            timeStamp = jo2.optString("timestamp");;
            sign = jo2.optString("sign");
            appid = jo2.optString("appid");;


        } catch (Exception e) {
            LogUtils.error(TAG, e.toString());
        }
        // A non-empty channel_type that matches none of the constants falls through every branch.
        // In that case nothing is launched and no callback is made.
        if (!TextUtils.isEmpty(chanelType)) {
            if (chanelType.equals(CHANNEL_HEEPAY_WEIXIN)) {
                // An empty angent_id is replaced by the fixed constant string before the plugin
                // call.
                if (TextUtils.isEmpty(angentId)) {
                    angentId = "YOUR_HEEPAY_AGENT_ID";
                }
                payWithHeepay(bankTradecode, innertradecode, angentId);
                // The order id is stored only after HPlugin.pay has been called.
                APayContainer.weixinHeepayOrderId = orderId;
            } else if (chanelType.equals(CHANNEL_HEEPAY_WEIXIN_WAP)) {
                // 开启wap支付
                PrefUtils.setFlag(activity, "weixin_wap_pay", true);
                // The flag and order id are recorded even when url is empty. In that case no page
                // is opened and no error is reported.
                APayContainer.weixinWapOrderId = orderId;
                if (!TextUtils.isEmpty(url)) {
                    openWapPage(activity, activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE,
                            url);
                }
            } else if (chanelType.equals(CHANNEL_IPAY_WEIXIN_WAP)) {
                // 开启wap支付
                PrefUtils.setFlag(activity, "weixin_wap_pay", true);
                APayContainer.weixinWapOrderId = orderId;
                if (!TextUtils.isEmpty(url)) {
                    openWapPage(activity, activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE,
                            url);
                }
            } else if (chanelType.equals(CHANNEL_CIB_WEIXIN_WAP)) {
                // 开启wap支付
                PrefUtils.setFlag(activity, "weixin_wap_pay", true);
                APayContainer.weixinWapOrderId = orderId;
                if (!TextUtils.isEmpty(url)) {
                    openWapPage(activity, activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE,
                            url);
                }
            } else if (chanelType.equals(CHANNEL_FAC_WEIXIN_WAP)) {
                // 开启wap支付
                PrefUtils.setFlag(activity, "weixin_wap_pay", true);
                APayContainer.weixinWapOrderId = orderId;
                if (!TextUtils.isEmpty(url)) {
                    openWapPage(activity, activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE,
                            url);
                }
            } else if (chanelType.equals(CHANNEL_WEIXIN_SDK)) {
                // 开启wap支付
                PrefUtils.setFlag(activity, "weixin_wap_pay", true);
                APayContainer.weixinWapOrderId = orderId;
                // The WEIXIN_SDK channel sets the same weixin_wap_pay flag and order id as the web
                // paths, then builds the request from the now_params fields. The boolean returned
                // by sendReq is not checked.
                IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, appid);
                PayReq request = new PayReq();
                request.appId = appid;
                request.partnerId = partnerId;
                request.prepayId = pepayId;
                request.packageValue = packageStr;
                request.nonceStr = nonceStr;
                request.timeStamp = timeStamp;
                request.sign = sign;
                msgApi.sendReq(request);
            }
        } else {
            // 开启wap支付
            PrefUtils.setFlag(activity, "weixin_wap_pay", true);
            APayContainer.weixinWapOrderId = orderId;
            if (!TextUtils.isEmpty(url)) {
                openWapPage(activity, activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE,
                        url);
            }
        }
    }

    /**
     * Static and free of instance state, so callers can use it without a handler instance.
     */
    public static void openWapPage(Activity activity, boolean isLandscape, String url) {
        RealNameHelper.init(activity);
        // With no connection it shows a toast and returns without opening the page or reporting a
        // result.
        if (!RealNameHelper.isNetworkConnected(activity)) {
            ToastUtils.show(activity, LoginResources.getString(LoginResources.StringId.network_not_connected));
            return;
        }
        try {
            // Class.forName throws ClassNotFoundException rather than returning null. A missing
            // class is therefore caught and logged below, and no page opens.
            Class<?> clazz = Class.forName("com.qihoo.gamecenter.sdk.activity.ContainerActivity");
            if (clazz != null) {
                Intent intentWebview = new Intent();
                intentWebview.putExtra("function_code", 263);
                intentWebview.putExtra("WEBVIEW_LAYER_EXTRA_TITLE", "微信支付");
                intentWebview.putExtra("WEBVIEW_LAYER_EXTRA_URL", url);
                intentWebview.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
                intentWebview.putExtra("screen_orientation", isLandscape);
                intentWebview.putExtra("is_in_sdk_call", true);
                // The explicit component name keeps the intent inside the host app's own package.
                intentWebview.setClassName(activity.getPackageName(),
                        clazz.getName());
                activity.startActivity(intentWebview);
            }
        }
        catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
    }

    /**
     * Joins the three values with commas in the order bank code, agent id, inner code, then
     * appends a fixed 30. For example, "B1", "A2" and "I3" become "B1,A2,I3,30".
     */
    private void payWithHeepay(String bankTradecode, String innertradecode, String angentId) {
        String value = bankTradecode + "," + angentId + "," + innertradecode + ",30";
        HPlugin.pay(activity, value);
    }


    /**
     * Looks only at keyCode and ignores event: true for the back key, false for every other key.
     */
    public boolean isBackKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }

}
