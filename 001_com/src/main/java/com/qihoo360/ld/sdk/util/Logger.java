package com.qihoo360.ld.sdk.util;

import android.util.Log;

public class Logger {
    public static boolean enabled;

    public static void log(String msg) {
        if (enabled) {
            Log.d("LDSdk", msg);
        }
    }

    public static void log(String msg, Throwable t) {
        if (enabled) {
            Log.d("LDSdk", msg, t);
        }
    }
}
