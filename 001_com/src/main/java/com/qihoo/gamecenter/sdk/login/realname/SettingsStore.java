package com.qihoo.gamecenter.sdk.login.realname;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's login settings. */
public class SettingsStore {
    private static final String PREFS = "gamecenter_sdk_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** The account a bind was done for ("" when none). */
    public static String getBindAccount(Context context) {
        return getString(context, "bind_account");
    }

    public static void setCurrentAccountCookie(Context context, String account) {
        putString(context, "current_account_cookie", account);
    }

    public static void setLoggedIn(Context context, boolean loggedIn) {
        putBoolean(context, "logged_in", loggedIn);
    }
}
