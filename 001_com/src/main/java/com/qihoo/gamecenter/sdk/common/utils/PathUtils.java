package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class PathUtils {
    /** A token is usable when one is given. */
    public static boolean checkToken(String token, boolean isRequest) {
        return !TextUtils.isEmpty(token);
    }

    public static String getCloudConfigPath(Context context) {
        return new File(context.getFilesDir(), "cloud_config.json").getAbsolutePath();
    }

    /** The cloud settings apply when the cloud config file is there. */
    public static boolean isCloudEnabled(Context context) {
        return new File(getCloudConfigPath(context)).exists();
    }
}
