package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;

import java.util.HashMap;

/** Pay-flow events. */
public class StatisticsHelper {
    public static void recordEvent(Activity activity, boolean isPay, String event, boolean isEnd, boolean success,
                                   String message) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("pay", String.valueOf(isPay));
        data.put("end", String.valueOf(isEnd));
        data.put("success", String.valueOf(success));
        if (message != null) {
            data.put("msg", message);
        }
        StatsReporter.report(activity, event, data);
    }
}
