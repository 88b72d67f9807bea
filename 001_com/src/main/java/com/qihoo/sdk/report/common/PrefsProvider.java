package com.qihoo.sdk.report.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsProvider {
    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
