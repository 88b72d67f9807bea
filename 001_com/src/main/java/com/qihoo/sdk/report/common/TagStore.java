package com.qihoo.sdk.report.common;

import android.content.Context;

/** The tags the host sets for its reports. */
public class TagStore {
    public static void saveTag(Context context, String key, String value) {
        PrefsUtil.putValue(context, "QH_SDK_TAGS", key, value);
    }

    public static void saveIntTag(Context context, String key, int value) {
        PrefsUtil.putValue(context, "QH_SDK_TAGS", key, Integer.valueOf(value));
    }
}
