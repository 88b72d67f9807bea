package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.debug.SdkDebugSettings;
import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdk.report.common.CommonUtil;
import com.qihoo.sdk.report.common.Md5Utility;

import org.json.JSONObject;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK's app facts (keys from the manifest meta-data DC_APPID, DC_APPKEY, DC_APPSECRET,
 * DC_CHANNEL), device ids, request signing and small file helpers.
 */
public class FileUtils {
    private static final String KEY_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static Handler sHandler;

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get(key);
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    public static int getAppId(Context context) {
        try {
            return Integer.parseInt(metaData(context, "DC_APPID"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppKey(Context context) {
        return CommonUtil.getAppKey(context);
    }

    public static String getAppSecret(Context context) {
        return metaData(context, "DC_APPSECRET");
    }

    public static String getChannel(Context context) {
        return CommonUtil.getChannel(context);
    }

    public static String getDeviceId(Context context) {
        return CommonUtil.getDeviceId();
    }

    /** Device facts sent with a payment. */
    public static String getDeviceInfo(Context context) {
        try {
            return new JSONObject().put("brand", Build.BRAND).put("model", Build.MODEL)
                    .put("os", Build.VERSION.RELEASE).put("m2", getM2(context)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getM1(Context context) {
        return Md5Utility.md5Hex(CommonUtil.getDeviceId());
    }

    public static String getM2(Context context) {
        return CommonUtil.getUniqueId(context);
    }

    public static String getMid(Context context) {
        return Md5Utility.md5Hex(CommonUtil.getAndroidId() + CommonUtil.getDeviceId());
    }

    public static int getNetworkType(Context context) {
        return CommonUtil.getNetworkType(context);
    }

    public static int getSdkVersion() {
        return Matrix.VERSION_CODE;
    }

    /** Who asks: the SDK inside this app. */
    public static String getSrc(Context context) {
        return "gamesdk_" + context.getPackageName();
    }

    public static String getUserAgent(Context context) {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") gamesdk/"
                + Matrix.VERSION_CODE + (context == null ? "" : " " + context.getPackageName());
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A random 8-character DES key. */
    public static String randomKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            sb.append(KEY_CHARS.charAt(random.nextInt(KEY_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Signs the parameters: sign = md5 of the non-empty values in key order joined with "#", then
     * "#" and the secret. The sign is put into the map; returns "k=v&...&sign=..." in key order.
     */
    public static String buildParamString(Map<String, String> params, String secret) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null && e.getValue().length() > 0 && !"sign".equals(e.getKey())) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder values = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            values.append(e.getValue()).append('#');
            query.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        String sign = Md5Utility.md5Hex(values.toString() + secret);
        params.put("sign", sign);
        return query.append("sign=").append(sign).toString();
    }

    public static String readFile(String path) {
        String text = app.file.util.FileUtil.readFileToString(new File(path));
        return text == null ? "" : text;
    }

    public static void writeFile(String path, String content) {
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        app.file.util.FileUtil.writeString(f, content);
    }

    public static void reportEvent(Context context, String event, HashMap<String, String> data) {
        StatsReporter.report(context, event, data);
    }

    public static boolean shouldReport(Context context) {
        return true;
    }

    public static boolean shouldReportError(Context context) {
        return true;
    }

    public static boolean isDanjiSdk() {
        return SdkDebugSettings.isDanJiSdk();
    }

    public static boolean isDudaiSdk() {
        return SdkDebugSettings.isDudaiSdk();
    }

    public static boolean isLogEnabled() {
        return Matrix.isLogEnabled();
    }
}
