/*
 * Reads and writes typed values in one private SharedPreferences file used by every method, with
 * the user token stored under a fixed key. Each writer opens its own editor and commits
 * synchronously, so the value is on disk when the call returns, at the cost of blocking the
 * calling thread.
 */
package com.ws.gc.sdk.one.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * Changing this name makes previously stored values, including the user token, unreadable.
     */
    private static final String preferenceFileName = "one_sdk_preference_file";

    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        } else {
            return context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns an empty string when no token has been stored yet.
     */
    public static String getUserToken(Context context) {
        return getString2(context, "user_token", "");
    }

    public static void setUserToken(Context context, String token) {
        putString(context, "user_token", token);
    }

    public static String getString2(Context context, String key, String defValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getString(key, defValue);
    }

    public static int getInt2(Context context, String key, int defValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getInt(key, defValue);
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getBoolean(key, defValue);
    }

    /**
     * Removes every entry in the file, including the user token, not a single key.
     */
    public static void clearAll(Context context, String key) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.clear();
        edit.commit();
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.remove(key);
        edit.commit();
    }

    /**
     * Each put writes one key and commits at once, so a caller setting several keys pays one disk
     * write per call.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putString(key, value);
        edit.commit();// 强制提交。
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putInt(key, value);
        edit.commit();// 强制提交。
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getPreferences(context).edit();
        edit.putBoolean(key, value);
        edit.commit();// 强制提交。
    }
}
