package com.qihoo.gdtapi.utils;

import android.text.TextUtils;

import java.io.File;

public final class AdCacheDirs {
    private static String relativeDir = "gdtapi" + File.separator;

    /**
     * Prefers the writable external dir and falls back to the internal cache dir. Every returned
     * path ends with a separator.
     */
    private static String getBaseDir() {
        String baseDir = StorageUtils.getExternalDirPath();
        if (TextUtils.isEmpty(baseDir)) {
            baseDir = StorageUtils.getCacheDirPath();
        }
        return baseDir + relativeDir;
    }

    public static String getRewardDir() {
        return getBaseDir() + "reward" + File.separator;
    }

    public static String getSplashDir() {
        return getBaseDir() + "splash" + File.separator;
    }

    public static String getAkadDir() {
        return getBaseDir() + "akad" + File.separator;
    }
}
