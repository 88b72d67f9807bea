package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.cache.EventCache;
import com.qihoo.sdk.report.common.CommonUtil;
import com.qihoo.sdk.report.common.CrashHandler;
import com.qihoo.sdk.report.common.EventBuilder;
import com.qihoo.sdk.report.common.ReportInfo;

import org.json.JSONObject;

import java.util.Map;

/**
 * Front door of the stat SDK: init (installs the crash handler), events and errors into the event
 * cache, device id m2.
 */
public class QHStatAgent {
    public enum DataUploadLevel { L5, L9 }

    private static String sChannel;

    /** Binds the context and installs the crash reporter once. */
    public static synchronized void init(Context context, String appKey) {
        ReportInfo.setContext(context);
        CommonUtil.init(context);
        if (appKey != null && appKey.length() > 0) {
            CommonUtil.setAppKey(appKey);
        }
        CrashHandler handler = CrashHandler.getInstance();
        handler.context = context.getApplicationContext();
        if (Thread.getDefaultUncaughtExceptionHandler() != handler) {
            handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    public static String getM2(Context context) {
        return CommonUtil.getUniqueId(context);
    }

    /** The SDK's log switch (Matrix.setActivity). */
    public static boolean isLoggingEnabled() {
        return com.qihoo.gamecenter.sdk.matrix.Matrix.isLogEnabled();
    }

    /** The channel set by the host, or null (the manifest's DC_CHANNEL is used then). */
    public static String getChannel(Context context) {
        return sChannel;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> data) {
        try {
            JSONObject event = new JSONObject();
            event.put("event", eventId);
            event.put("time", System.currentTimeMillis());
            if (data != null) {
                event.put("data", new JSONObject(data));
            }
            EventCache.getInstance().add(event);
        } catch (Exception e) {
            CommonUtil.logError("QHStatAgent", "onEvent", e);
        }
    }

    public static void onError(Context context, String error, String source) {
        try {
            JSONObject obj = EventBuilder.build(error, null, "error", source, System.currentTimeMillis(),
                    ReportInfo.getDefaultInfo());
            EventCache.getInstance().add(obj);
        } catch (Exception e) {
            CommonUtil.logError("QHStatAgent", "onError", e);
        }
    }
}
