package com.qihoo.sdk.report.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Flags that hold for the current day only. */
public class DailyFlags {
    public enum DailyFlagKey { TodayExceptionDate }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static boolean hasFlag(Context context, String key) {
        return today().equals(PrefsProvider.getPrefs(context, "QH_SDK_DAILY").getString(key, ""));
    }

    public static void setFlag(Context context, String key) {
        PrefsProvider.getPrefs(context, "QH_SDK_DAILY").edit().putString(key, today()).apply();
    }
}
