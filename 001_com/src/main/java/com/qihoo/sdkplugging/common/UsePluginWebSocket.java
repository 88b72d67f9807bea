/*
 * Sends a reporting event to the statistics service. report adds the key to the parameter map
 * under reportKey and logs every parameter when the SDK log toggle is on. It then passes the map
 * to StatsReporter with fixed numeric arguments.
 */
package com.qihoo.sdkplugging.common;

import android.text.TextUtils;

import com.qihoo.gamecenter.debug.QhSdkToggle;
import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class UsePluginWebSocket {

    public static final String TAG = "UsePluginWebSocket";

    /**
     * Key values that callers pass as reportKey.
     */
    public static final String SDK_HEARTBEAT = "sdk_heartbeat"; // 默认存活提交
    public static final String SDK_REPORT_INIT = "init"; // sdk初始化
    public static final String SDK_REPORT_LOGIN_END = "login_end"; // 登陆
    public static final String SDK_REPORT_LOGIN_START = "login_start"; // 开始登陆
    public static final String SDK_REPORT_PAY_START = "pay_start"; // 开始支付
    public static final String SDK_REPORT_PAY_SUBMIT = "pay_submit"; // 手机支付提交后
    public static final String SDK_REPORT_PAY_SUCCESS = "pay_success"; // 支付成功



    public static void report(String reportKey, HashMap<String, String> paramsMap) {
        // An empty or null key sends nothing.
        if (TextUtils.isEmpty(reportKey))
            return;

        if (paramsMap == null)
            paramsMap = new HashMap<String, String>();
        // Writes into the caller's map, replacing any reportKey already there.
        paramsMap.put("reportKey", reportKey);
        if(QhSdkToggle.getInstance().isLog()){
            StringBuilder report = new StringBuilder("上报服务器打点参数：");
            for(Map.Entry<String, String> entry : paramsMap.entrySet()){
                report.append(entry.getKey() + ":" + entry.getValue() + "  ");
            }
            LogUtils.info(TAG, report.toString());
        }

        StatsReporter.report(
                1,
                50034,
                paramsMap);
    }
}
