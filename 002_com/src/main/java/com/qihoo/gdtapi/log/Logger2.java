/*
 * Wraps android.util.Log with tags that carry a prefix, the SDK version, the process id and the
 * thread, and splits long messages into pieces that fit logcat. Every public method funnels into
 * log(level, tag, msg, throwable). A throwable whose message is the IlogThrowable sentinel stands
 * for no real error, so print writes only the text, while a real throwable is logged with its
 * trace.
 */
package com.qihoo.gdtapi.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * A wrapper for android.util.Log.
 */
public final class Logger2 {
    /**
     * Gates only info, error and debug; dev, devError, stackTraceLog and warn log regardless.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    public static void info(String text) {
        if (enabled) {
            log(LogLevel.INFO_LEVEL, buildTag("M"), text, new Throwable(("IlogThrowable")));
        }
    }
    
    public static void error(Throwable throwable) {
        if(enabled) {
            throwable.printStackTrace();
            // The null text is logged as "null" together with the trace.
            log(LogLevel.DEV_LEVEL, buildTag("O"), null, throwable);
        }
    }

    public static void debug(String text) {
        if (enabled) {
            log(LogLevel.DEV_LEVEL, buildTag("O"), text, new Throwable(("IlogThrowable")));
        }
    }

    public static void dev(String text) {
        log(LogLevel.DEV_LEVEL, buildTag("DEV"), text, new Throwable(("IlogThrowable")));
    }

    public static void devError(Throwable throwable) {
        throwable.printStackTrace();
        log(LogLevel.DEV_LEVEL, buildTag("DEV"), null, throwable);
    }

    /**
     * Logs the caller frames as text; with a null throwable the DEV tag is used instead of M.
     */
    public static void stackTraceLog(Throwable throwable) {
        String text = getStackTrace();
        Logger2.log(text, throwable);
    }

    public static void warn(String text) {
        Logger2.log(text, new Throwable(("IlogThrowable")));
    }

    /**
     * Both branches log at ERROR_LEVEL. A real throwable is also printed to stderr, and a null one
     * is swapped for the sentinel because print drops calls that have no throwable.
     */
    private static void log(String text, Throwable throwable) {
        if (throwable != null) {
            log(LogLevel.ERROR_LEVEL, buildTag("M"), text, throwable);
            if (!((("IlogThrowable").equals(throwable.getMessage())))) {
                throwable.printStackTrace();
            }
        } else {
            log(LogLevel.ERROR_LEVEL, buildTag("DEV"), text, new Throwable(("IlogThrowable")));
        }
    }

    /**
     * E.g. prefix M in process 1234 on thread main with id 2 gives M_AK_[1.1.0]_[1234]_[main:2].
     */
    private static String buildTag(String var) {
        return var + "_AK_[" + "1.1.0" + "]_[" + android.os.Process.myPid() + "]_[" + Thread.currentThread().getName() + ":" + Thread.currentThread().getId() + "]";
    }
        
    interface LogLevel {
        public static final int DEBUG_LEVEL = 0x01;
        public static final int ERROR_LEVEL = 0x02;
        public static final int DEV_LEVEL = 0x03;
        public static final int INFO_LEVEL = 0x04;
    }

    /**
     * Messages over 4000 bytes are printed in segments, each with the same throwable, so a real
     * trace repeats once per segment. A cut that lands on a UTF-8 continuation byte (10xxxxxx)
     * moves back so no character is split; e.g. 4001 ASCII bytes print as 4000 then 1.
     */
    private static void log(int level, String tag, String msg, Throwable throwable) {
        msg = nullToText(msg);
        int segmentSize = 4 * 1000; // segment splitSize in byte.
        byte[] bytes = msg.getBytes();
        int length = bytes.length;
        if (length <= segmentSize) {
            print(level, tag, msg, throwable);
            return;
        }
        int start = 0;
        int count = 0;
        while (start < length) {
            count = Math.min(length - start, segmentSize);
            while (count > 1 && start + count < length && (bytes[start + count] & 0xC0) == 0x80) {
                count--;
            }
            String segment = new String(bytes, start, count);
            print(level, tag, segment, throwable);
            start += count;
        }
    }

    /**
     * Returns the Log call's result, or -1 when the throwable is null or the level is unknown;
     * DEBUG, INFO, DEV and ERROR map to v, i, d and e.
     */
    private static int print(int level, String tag, String msg, Throwable throwable) {
        if (throwable == null) {
            return -1;
        }
        boolean isIlog = "IlogThrowable".equals(throwable.getMessage());
        if (level == LogLevel.DEBUG_LEVEL) {
            if (isIlog) {
                return Log.v(tag, msg);
            } else {
                return Log.v(tag, msg, throwable);
            }
        } else if (level == LogLevel.INFO_LEVEL) {
            if (isIlog) {
                return Log.i(tag, msg);
            } else {
                return Log.i(tag, msg, throwable);
            }
        } else if (level == LogLevel.DEV_LEVEL) {
            if (isIlog) {
                return Log.d(tag, msg);
            } else {
                return Log.d(tag, msg, throwable);
            }
        } else if (level == LogLevel.ERROR_LEVEL) {
            if (isIlog) {
                return Log.e(tag, msg);
            } else {
                return Log.e(tag, msg, throwable);
            }
        }
        return -1;
    }

    /**
     * Collects at most ten frames, stopping at the first android.app or android.os class. Frames
     * of the stack-fetching methods are skipped, each skip raising the limit by one, and the
     * bounds check keeps the index valid. Any exception yields "error".
     */
    private static String getStackTrace() {
        try{
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null || stackTraceElements.length == 0) {
            return "null";
        }
        int maxLengh = Math.min(10, stackTraceElements.length);
        String methodName = "";
        String clzName = "";
        int lineNumber = -1;
        StringBuilder flowBuilder = new StringBuilder();
        flowBuilder.append("StackTraceLog:\n");
        for (int i = 0; i < maxLengh; i++) {
            if (i >= stackTraceElements.length) {
                break;
            }
            methodName = stackTraceElements[i].getMethodName();
            clzName = stackTraceElements[i].getClassName();
            lineNumber = stackTraceElements[i].getLineNumber();
            if ("getThreadStackTrace".equals(methodName) || "getStackTrace".equals(methodName)
                    || "getStackTraceLog".equals(methodName)) {
                maxLengh++;
                continue;
            }
            if (clzName.startsWith("android.app") || clzName.startsWith("android.os")) {
                break;
            }
            flowBuilder.append(clzName);
            flowBuilder.append(".");
            flowBuilder.append(methodName);
            flowBuilder.append("(SourceFile:");
            flowBuilder.append(lineNumber);
            flowBuilder.append(")\n");
        }
        return flowBuilder.toString();
        }catch(Exception e){
            return "error";
        }
    }

    private static String nullToText(String msg) {
        return msg == null ? "null" : msg;
    }
}
