package com.qihoo.gdtapi.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.lifecycle.ContextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StorageUtils {
    private static String relativeAdDir = "ak" + File.separator;
    private static String filesDirPath = null;
    private static String cacheDirPath = null;
    private static String externalDirPath = null;

    /**
     * Same fallback as AdCacheDirs, but under the "ak" subdirectory.
     */
    public static String getStorageDir() {
        String path = getExternalDirPath();
        if (TextUtils.isEmpty(path)) {
            path = getCacheDirPath();
        }
        return path + relativeAdDir;
    }

    public static String getFilesDirPath() {
        if (TextUtils.isEmpty(filesDirPath)) {
            try {
                // Left null if the files dir cannot be read, so callers may receive null here.
                filesDirPath = ContextUtils.getContext().getFilesDir().getAbsolutePath() + File.separator;
            } catch (Throwable th) {
            }
        }
        return filesDirPath;
    }

    public static String getCacheDirPath() {
        if (TextUtils.isEmpty(cacheDirPath)) {
            cacheDirPath = ContextUtils.getContext().getCacheDir().getAbsolutePath() + File.separator;
        }
        return cacheDirPath;
    }

    public static String getExternalDirPath() {
        try {
            // A bare separator means an earlier probe found nothing writable, so the probe runs
            // again.
            if (TextUtils.isEmpty(externalDirPath) || externalDirPath.equals(File.separator)) {
                String found = findWritableStorage(ContextUtils.getContext());
                externalDirPath = TextUtils.isEmpty(found) ? "" : found + File.separator;
            }
        } catch (Throwable th) {
        }
        return externalDirPath;
    }

    private static String[] getVolumePaths(Context c) {
        StorageManager sm = (StorageManager) c.getSystemService("storage");
        try {
            // getVolumePaths is reached by reflection; on failure null is returned and volumes are
            // simply skipped.
            return (String[]) sm.getClass().getMethod("getVolumePaths").invoke(sm);
        } catch (Throwable th) {
            Logger2.error(th);
            return null;
        }
    }

    /**
     * Tries the app's external files dir, then primary external storage, then every volume. The
     * first path where the marker file exists or can be created wins, and the marker is deleted.
     * Returns "" if none qualifies.
     */
    private static String findWritableStorage(Context context) {
        boolean isCanWrite = false;
        try {
            String testFilePath = File.separator + ".testf";
            List<String> storagePaths = new ArrayList();
            if (context.getExternalFilesDir("") != null) {
                storagePaths.add(context.getExternalFilesDir("").getAbsolutePath());
            }
            if (Environment.getExternalStorageDirectory() != null) {
                storagePaths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
            }
            try {
                String[] volumePaths = getVolumePaths(context);
                if (volumePaths != null && volumePaths.length > 0) {
                    storagePaths.addAll(Arrays.asList(volumePaths));
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
            int index = 0;
            while (index < storagePaths.size()) {
                File file = new File(storagePaths.get(index) + testFilePath);
                if (file.exists()) {
                    file.delete();
                    return storagePaths.get(index);
                }
                try {
                    isCanWrite = file.createNewFile();
                } catch (IOException e2) {
                    Logger2.error(e2);
                }
                if (isCanWrite) {
                    file.delete();
                    return storagePaths.get(index);
                }
                index++;
            }
        } catch (Throwable th) {
            Logger2.error(th);
        }
        return "";
    }
}
