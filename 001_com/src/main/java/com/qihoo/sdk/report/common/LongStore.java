package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed values in the stat SDK's preference files (file null = the default file). */
public class LongStore {
    private static final String DEFAULT_FILE = "QH_SDK_VALUES";

    private static SharedPreferences prefs(String file, Context context) {
        return PrefsProvider.getPrefs(context, (file == null ? DEFAULT_FILE : file) + CommonUtil.getAppKey(context));
    }

    public static Object getBoolean(String file, Context context, String name, Boolean def) {
        return Boolean.valueOf(prefs(file, context).getBoolean(name, def.booleanValue()));
    }

    public static void putValue(String file, Context context, String name, Object value) {
        PrefsUtil.putValue(context, file == null ? DEFAULT_FILE : file, name, value);
    }

    public static long getLong(Context context, String name, Long def) {
        return prefs(null, context).getLong(name, def.longValue());
    }

    public static void setLong(String file, Context context, String name, Long value) {
        putValue(file, context, name, value);
    }
}
