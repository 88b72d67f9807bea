package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

/** Keeps the OAID once the device's service gave it. */
public class OaidStorage {
    public static void save(Context context, String oaid) {
        context.getSharedPreferences("qh_oaid", Context.MODE_PRIVATE).edit().putString("oaid", oaid).apply();
    }
}
