package com.qihoo.gamecenter.sdk.login.core.realname;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.StatsReporter;

import java.util.HashMap;

public class LoginStatUtils {
    public static void reportLoginTime(Context context, long costMillis) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("cost", String.valueOf(costMillis));
        StatsReporter.report(context, "sdk_login_time", data);
    }
}
