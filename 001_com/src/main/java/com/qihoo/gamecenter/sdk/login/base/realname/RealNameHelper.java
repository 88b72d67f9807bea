package com.qihoo.gamecenter.sdk.login.base.realname;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.common.utils.ConnectionTools;

public class RealNameHelper {
    private static Context sContext;

    public static void init(Activity activity) {
        sContext = activity.getApplicationContext();
    }

    public static boolean isNetworkConnected(Activity activity) {
        return ConnectionTools.isNetworkConnected(activity != null ? activity : sContext);
    }
}
