package com.qihoo.gamecenter.sdk.common.utils;

import android.util.Log;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

/** The SDK's log: each call joins its arguments; a Throwable argument is printed with its trace. */
public class LogUtils {
    private static final String PREFIX = "QHSDK.";

    private static String join(Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object a : args) {
            if (!(a instanceof Throwable)) {
                sb.append(a);
            }
        }
        return sb.toString();
    }

    private static Throwable error(Object... args) {
        for (Object a : args) {
            if (a instanceof Throwable) {
                return (Throwable) a;
            }
        }
        return null;
    }

    private static void out(int level, String tag, Object... args) {
        if (level < Log.WARN && !Matrix.isLogEnabled()) {
            return;
        }
        String msg = join(args);
        Throwable t = error(args);
        if (t != null) {
            msg = msg + "\n" + Log.getStackTraceString(t);
        }
        Log.println(level, PREFIX + tag, msg);
    }

    public static void d(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void debug(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void debugWithDetail(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void log(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void print(String tag, Object... args) {
        out(Log.DEBUG, tag, args);
    }

    public static void i(String tag, Object... args) {
        out(Log.INFO, tag, args);
    }

    public static void info(String tag, Object... args) {
        out(Log.INFO, tag, args);
    }

    public static void warn(String tag, Object... args) {
        out(Log.WARN, tag, args);
    }

    public static void e(String tag, Object... args) {
        out(Log.ERROR, tag, args);
    }

    public static void error(String tag, Object... args) {
        out(Log.ERROR, tag, args);
    }
}
