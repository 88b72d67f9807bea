package com.qihoo.sdk.report.common;

import android.content.Context;
import android.os.Build;

import com.qihoo.sdk.report.QHStatAgent;

import org.json.JSONObject;

/** Settings and device facts the stat SDK sends with its reports. */
public class ReportInfo {
    private static final String PREFS = "QH_SDK_REPORT";
    private static Context sContext;
    private static long sFlags = 2L << 1;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            setContext(app.file.util.AppContext.getContext());
        }
        return sContext;
    }

    /** Crash reports sent per day at most. */
    public static long getDailyLimit(Context context) {
        return 10L;
    }

    /** Bit 2: report the SDK's own errors. */
    public static long getFlags() {
        return sFlags;
    }

    public static JSONObject getDefaultInfo() {
        JSONObject info = new JSONObject();
        try {
            Context context = getContext();
            info.put("os", "android");
            info.put("osv", Build.VERSION.RELEASE);
            info.put("model", Build.MODEL);
            info.put("sdkv", CommonUtil.getSdkVersion());
            if (context != null) {
                info.put("pkg", context.getPackageName());
                info.put("appkey", CommonUtil.getAppKey(context));
            }
        } catch (Exception ignored) {
        }
        return info;
    }

    public static long getUploadInterval(Context context) {
        return getDefaultUploadInterval(context, QHStatAgent.DataUploadLevel.L5);
    }

    public static long getMobileUploadInterval(Context context, QHStatAgent.DataUploadLevel level) {
        return level == QHStatAgent.DataUploadLevel.L9 ? 60000L : 300000L;
    }

    public static long getWifiUploadInterval(Context context, QHStatAgent.DataUploadLevel level) {
        return level == QHStatAgent.DataUploadLevel.L9 ? 30000L : 120000L;
    }

    public static long getDefaultUploadInterval(Context context, QHStatAgent.DataUploadLevel level) {
        return getMobileUploadInterval(context, level);
    }

    public static String getSavedM2(Context context) {
        return PrefsProvider.getPrefs(context, PREFS).getString("m2", "");
    }

    public static void saveM2(Context context, String m2) {
        PrefsProvider.getPrefs(context, PREFS).edit().putString("m2", m2).apply();
    }
}
