package com.qihoo.antispam.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named store of string values in shared preferences; JSON values are kept as their text.
 */
public class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    public void put(String key, Object value) {
        prefs.edit().putString(key, String.valueOf(value)).commit();
    }
}
