package com.qihoo.ak.log;

import android.util.Log;

/**
 * Log of the ad SDK.
 */
public final class AkLog {
    private static final String TAG = "AkLog";

    private AkLog() {
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void trace(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }
}
