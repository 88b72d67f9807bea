/*
 * Catches an uncaught exception and checks it against a daily cap kept in LongStore and
 * DailyFlags. If the cap allows, it builds a fatal event from the error info, the top activity
 * name and, when permitted, logcat, and sends it with ReportSender. Afterwards control always
 * passes to defaultHandler, or the process is killed when that field is null. Only the first
 * exception in the process is handled this way, because the static guard stays set.
 */
package com.qihoo.sdk.report.common;

import android.content.Context;
import android.os.Process;

import com.qihoo.sdk.report.upload.ReportSender;

import org.json.JSONObject;

/**
 * 开启错误处理事件。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    /**
     * 系统默认的UnCaughtException处理类
     */
    public Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * 程序的Context对象
     */
    public Context context;

    private Object msg;
    private String format;
    private long timestamp;
    /**
     * Set on the first exception and never cleared here, so a later exception, including one
     * thrown while a report is being built, is only logged and returns before the default handler
     * is called.
     */
    private static volatile boolean handlingException;

    private CrashHandler() {
    }

    public synchronized static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // 检测是否已经处理过该异常。如果是，就不再处理
        if (handlingException) {
            CommonUtil.logError("MyCrashHandler", "re-catched exception", ex);
            return;
        }
        handlingException = true;
        CommonUtil.logDebug("qh-threadname", thread.getName());
        try {
            // 没有可用的Context时直接交给默认处理器
            if (null == context && null == (context = ReportInfo.getContext())) {
                // Returning here still runs the finally block, so the default handler or the
                // process kill happens even without a Context.
                return;
            }

            // 对每日上限进行控制
            long lastDate = 0;
            try {
                // When today's flag is missing, the counter restarts at 0 and the flag is set. For
                // example, with a limit of 5 a stored count of 5 skips the report but still
                // reaches the finally block, while a count of 3 is raised to 4 and reporting
                // continues.
                boolean defined = DailyFlags.hasFlag(context, DailyFlags.DailyFlagKey.TodayExceptionDate.name());
                if (defined) {
                    lastDate = LongStore.getLong(context, "TodayException", Long.valueOf(0L));
                } else {
                    LongStore.setLong(null, context, "TodayException", Long.valueOf(0L));
                    DailyFlags.setFlag(context, DailyFlags.DailyFlagKey.TodayExceptionDate.name());
                }
                if (lastDate >= ReportInfo.getDailyLimit(context)) {
                    return;
                }
                LongStore.setLong(null, context, "TodayException", Long.valueOf(lastDate + 1L));
            } catch (Throwable ignored) {
            }

            try {
                // 收集错误信息
                String log = null;
                msg = CommonUtil.getErrorInfo(ex);
                format = CommonUtil.getTopActivityName(context);
                timestamp = System.currentTimeMillis();
                if (CommonUtil.hasRequestedPermission(context, "android.permission.READ_LOGS")) {
                    log = CommonUtil.getLogcat();
                } else {
                    CommonUtil.logWarning("MyCrashHandler", "not has android.permission.READ_LOGS permission", null);
                }
                // 保存错误信息
                JSONObject obj = EventBuilder.build(msg.toString(), log, "fatal", format, timestamp, ReportInfo.getDefaultInfo());
                CommonUtil.logDebug("QHStatAgent", obj.toString());
                // The report is sent only when the error info is non-empty, and the thread then
                // sleeps one second before the finally block hands off or kills the process.
                if (!msg.equals("")) {
                    ReportSender.send(context, CommonUtil.getAppKey(context), obj);
                    Thread.sleep(1000);
                }
            } catch (Throwable e) {
                CommonUtil.logError("Error", "", e);
            }
        } catch (Throwable ignored) {
        } finally {
            // try to handle exception with default handler
            if (defaultHandler != null) {
                // This runs on every path through the outer try, including the early returns for a
                // missing Context and for the daily cap.
                defaultHandler.uncaughtException(thread, ex);
            } else {
                Process.killProcess(Process.myPid());
            }
        }
    }
}
