package com.qihoo.gamecenter.sdk.login.realname;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.StatsReporter;

import java.util.HashMap;

/** Reports a failed account request. */
public class ErrorReporter {
    public static void report(Context context, String status, String url, String content, boolean fatal) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("status", status);
        data.put("url", url);
        data.put("content", content);
        StatsReporter.report(context, fatal ? "sdk_account_fatal" : "sdk_account_error", data);
    }
}
