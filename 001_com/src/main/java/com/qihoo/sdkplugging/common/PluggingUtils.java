package com.qihoo.sdkplugging.common;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.utils.ConnectionTools;

import java.io.File;

/** Folders and saved config of the plug-ins. */
public class PluggingUtils {

    private static String dir(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getPluginApkDownloadPath(Context context) {
        return dir(context, "plugin_download");
    }

    public static String getPluginApkSavePath(Context context) {
        return dir(context, "plugin");
    }

    public static boolean isNetAvailable(Context context) {
        return ConnectionTools.isNetworkConnected(context);
    }

    public static void savePluginNetDataToLocal(Context context, String data) {
        context.getSharedPreferences("sdk_plugin_config", Context.MODE_PRIVATE).edit()
                .putString("net_data", data).apply();
    }
}
