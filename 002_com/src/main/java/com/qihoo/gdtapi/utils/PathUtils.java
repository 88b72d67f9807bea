/*
 * Builds cache folder paths under a gdtapi folder; each path ends in a separator so file names can
 * be appended directly.
 */
package com.qihoo.gdtapi.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class PathUtils {
    private static String ROOT_DIR_NAME = "gdtapi" + File.separator;

    private static String getBaseDir() {
        String base = StorageUtils.getExternalDirPath();
        // An empty or null external path falls back to the cache directory, and the render,
        // reward, apk and precache paths all share that choice.
        if (TextUtils.isEmpty(base)) {
            base = StorageUtils.getCacheDirPath();
        }
        return base + ROOT_DIR_NAME;
    }

    public static String getRenderDir() {
        return getBaseDir() + "render" + File.separator;
    }

    public static String getRewardDir() {
        return getBaseDir() + "reward" + File.separator;
    }

    public static String getApkDir() {
        return getBaseDir() + "apk" + File.separator;
    }

    public static String getPrecacheDir() {
        return getBaseDir() + "precache" + File.separator;
    }

    /**
     * Unlike getApkDir, this path sits under the external storage root instead of the app's base
     * directory.
     */
    public static String getExternalApkDir() {
        return Environment.getExternalStorageDirectory() + File.separator +
                ROOT_DIR_NAME + "apk" + File.separator;
    }

    /**
     * @return unactivetk 的目录
     */
    public static String getUnactiveTokenDir() {
        return StorageUtils.getFilesDirPath() + ROOT_DIR_NAME + "unactivetk" + File.separator;
    }
}
