package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The tip the SDK last showed, kept for the float window. */
public class DuDaiTipsHelper {
    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        if (sPrefs == null && context != null) {
            sPrefs = context.getSharedPreferences("dudai_tips", Context.MODE_PRIVATE);
        }
    }

    public static void saveTips(Context context, String tips) {
        init(context);
        sPrefs.edit().putString("tips", tips).apply();
    }

    public static String getTips(Context context) {
        init(context);
        return sPrefs.getString("tips", "");
    }
}
