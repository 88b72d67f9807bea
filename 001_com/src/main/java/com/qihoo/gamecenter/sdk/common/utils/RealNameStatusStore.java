package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Real-name state per user id: status 0 unknown, 1 verified minor, 2 verified adult; and whether
 * the pay-time real-name screen was passed.
 */
public class RealNameStatusStore {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("gamecenter_realname", Context.MODE_PRIVATE);
    }

    public static void saveRealNameStatus(Context context, int status, String userId) {
        prefs(context).edit().putInt("status_" + userId, status).apply();
    }

    public static int getRealNameStatus(Context context, String userId) {
        return prefs(context).getInt("status_" + userId, 0);
    }

    /** Anti-addiction applies unless the user is a verified adult. */
    public static boolean isNeedFcm(Context context, String userId) {
        return getRealNameStatus(context, userId) != 2;
    }

    public static boolean isRealNameVerified(Context context, String userId) {
        return prefs(context).getBoolean("verified_" + userId, false);
    }

    public static void setRealNameVerified(Context context, boolean verified, String userId) {
        prefs(context).edit().putBoolean("verified_" + userId, verified).apply();
    }
}
