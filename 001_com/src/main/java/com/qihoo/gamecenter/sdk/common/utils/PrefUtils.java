package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

public class PrefUtils {
    public static void setFlag(Context context, String key, boolean value) {
        context.getSharedPreferences("gamecenter_pay", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
