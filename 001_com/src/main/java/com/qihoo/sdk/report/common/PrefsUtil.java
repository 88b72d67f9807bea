/*
 * Reads and writes values in SharedPreferences obtained from PrefsProvider, where each preferences
 * name is the caller's key with the app key appended. Writes go through commitMap, which stores
 * each entry by its runtime type and commits synchronously. Reads return a default instead of
 * throwing.
 */
package com.qihoo.sdk.report.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("CommitPrefEdits")
public final class PrefsUtil {
    /**
     * Single-entry form of putAllValues; returns false when the commit fails or when building the
     * name or opening the preferences throws.
     */
    public static boolean putValue(Context ctx, String key, String name, Object value) {
        HashMap<String, Object> values = new HashMap<>();
        values.put(name, value);
        return putAllValues(ctx, key, values);
    }

    /**
     * Returns 0 when the name is missing or the read throws, for example when the stored value is
     * not a long.
     */
    public static long getLongValue(Context ctx, String key, String name) {
        long def = 0;
        try {
            SharedPreferences prefs = PrefsProvider.getPrefs(ctx, key + CommonUtil.getAppKey(ctx));
            return prefs.getLong(name, def);
        } catch (Exception e) {
            return def;
        }
    }

    public static boolean putAllValues(Context ctx, String key, HashMap<String, Object> values) {
        boolean result = false;
        try {
            result = commitMap(ctx, key + CommonUtil.getAppKey(ctx), values);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns null when the name is missing or the read throws.
     */
    public static String getStringValue(Context ctx, String key, String name) {
        String def = null;
        try {
            SharedPreferences prefs = PrefsProvider.getPrefs(ctx, key + CommonUtil.getAppKey(ctx));
            return prefs.getString(name, def);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * key is already the full preferences name here, so the app key is not appended again.
     */
    private static boolean commitMap(Context context, String key, Map<String, Object> map) {
        SharedPreferences prefs = PrefsProvider.getPrefs(context, key);
        SharedPreferences.Editor editor = prefs.edit();
        Set<Map.Entry<String, Object>> set = map.entrySet();
        for (Map.Entry<String, Object> e : set) {
            String entryKey = e.getKey();
            Object value = e.getValue();
            if (null == value) {
                // A null value goes through putString, which SharedPreferences treats as removing
                // the entry.
                editor.putString(entryKey, null);
                continue;
            }
            if (value instanceof String) {
                editor.putString(entryKey, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(entryKey, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entryKey, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(entryKey, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(entryKey, (Long) value);
            } else {
                // Any other type, such as Double, is stored as its toString text and must be read
                // back as a string.
                editor.putString(entryKey, value.toString());
            }
        }
        return editor.commit();
    }

    /**
     * Empties the whole preferences file for key plus the app key; false when the commit fails or
     * anything throws.
     */
    public static boolean clearPrefs(Context context, String key) {
        boolean ret = false;
        try {
            SharedPreferences prefs = PrefsProvider.getPrefs(context, key + CommonUtil.getAppKey(context));
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            ret = editor.commit();
        } catch (Throwable e) {
            CommonUtil.logError("QHSPUtil", "clear", e);
        }
        return ret;
    }
}
