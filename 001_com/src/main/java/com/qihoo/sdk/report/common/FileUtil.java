package com.qihoo.sdk.report.common;

import android.content.Context;

import java.io.File;

/** File helpers of the stat SDK, over app.file.util.FileUtil. */
public class FileUtil {
    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    /** The stat SDK's folder, ending with a separator. */
    public static String getRootPath(Context context) {
        File dir = new File(context.getFilesDir(), "qhstat");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String readText(String path) throws Exception {
        File f = new File(path);
        return f.exists() ? app.file.util.FileUtil.readFileToString(f) : null;
    }

    public static void writeText(String path, String text) throws Exception {
        app.file.util.FileUtil.writeString(new File(path), text);
    }
}
