package com.qihoo.sdk.report.upload;

import android.content.Context;

import com.qihoo.sdk.report.common.CommonUtil;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Posts one report (gzip + Base64, form field "data") to the report server. The server's address
 * is the system property gamecenter.report.url; without it nothing is sent.
 */
public class ReportSender {
    public static final String URL_PROPERTY = "gamecenter.report.url";

    public static boolean send(Context context, String appKey, JSONObject report) {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.length() == 0 || report == null) {
            return false;
        }
        try {
            String data = "appkey=" + URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8")
                    + "&data=" + URLEncoder.encode(CommonUtil.compressToString(report.toString()), "UTF-8");
            HttpURLConnection conn = CommonUtil.openConnection(url, "POST", data, "UTF-8");
            return conn.getResponseCode() == 200;
        } catch (Exception e) {
            CommonUtil.logError("ReportSender", "send", e);
            return false;
        }
    }
}
