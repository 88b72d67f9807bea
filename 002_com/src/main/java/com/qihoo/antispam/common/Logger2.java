package com.qihoo.antispam.common;

import android.util.Log;

/**
 * Log of the anti-spam SDK. Messages below {@link #level} (an android.util.Log priority) are dropped.
 */
public final class Logger2 {
    private static final String TAG = "Holmes";
    public static int level = Log.WARN;

    private Logger2() {
    }

    public static void error(Throwable t, String fmt, Object... args) {
        if (level <= Log.ERROR) {
            Log.e(TAG, args.length == 0 ? fmt : String.format(fmt, args), t);
        }
    }

    public static void warn(Throwable t, String msg) {
        if (level <= Log.WARN) {
            Log.w(TAG, msg, t);
        }
    }

    public static void debug(Throwable t, String msg) {
        if (level <= Log.DEBUG) {
            Log.d(TAG, msg, t);
        }
    }
}
