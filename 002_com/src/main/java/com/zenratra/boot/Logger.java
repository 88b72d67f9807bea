package com.zenratra.boot;

import android.util.Log;

/**
 * The game's log: the boot code, the Unity ad plug-in (Plugin.Log) and its backends write here.
 */
public class Logger {
    private static final String TAG = "ZenraTra";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
