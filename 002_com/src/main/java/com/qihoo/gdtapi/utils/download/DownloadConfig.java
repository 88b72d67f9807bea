/*
 * Holds the download component's settings as public static fields that can be changed.
 */
package com.qihoo.gdtapi.utils.download;

import com.qihoo.gdtapi.utils.StorageUtils;

import java.io.File;

public final class DownloadConfig {
    public static String DB_NAME = "AKDownload.db";
    public static int MAX_CONCURRENT_DOWNLOADS = 5;
    public static int DOWNLOAD_MODE = 1;
    private static String DIR_NAME = "AKDownload";
    /**
     * Worked out once, when the class loads, from the external directory path at that moment.
     */
    private static final String SAVE_DIR = StorageUtils.getExternalDirPath() + DIR_NAME + File.separator;

    public static String TEMP_SUFFIX = ".tmp";
    public static String APK_DIR_NAME = "ad_apk";
}
