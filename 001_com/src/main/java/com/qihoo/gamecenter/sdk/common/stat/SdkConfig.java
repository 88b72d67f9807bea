package com.qihoo.gamecenter.sdk.common.stat;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.common.StatsReporter;

import java.util.HashMap;

/** The SDK's app key and its event front door (events go to StatsReporter). */
public class SdkConfig {
    /** Set when the SDK starts (Matrix.initInApplication). */
    public static String appKey = "";

    public static void recordEvent(Context context, String event) {
        StatsReporter.report(context, event, null);
    }

    public static void onEvent(Context context, String event) {
        StatsReporter.report(context, event, null);
    }

    public static void onEvent(Context context, String event, HashMap<String, String> args) {
        StatsReporter.report(context, event, args);
    }

    public static void onEventWithArgs(Context context, String event, HashMap<String, String> args) {
        StatsReporter.report(context, event, args);
    }

    /** An event with one message ("msg"), as made by encodeMessage. */
    public static void reportEvent(Activity activity, String event, String message) {
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("msg", message);
        StatsReporter.report(activity, event, args);
    }

    /** Base64 of the message, so any text fits an event value. */
    public static String encodeMessage(String message) {
        return Base64.encodeToString((message == null ? "" : message).getBytes(), Base64.NO_WRAP);
    }
}
