package com.qihoo.sdkplugging.host;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Host of the SDK's downloadable plug-ins. This build runs no plug-in code: no plug-in is ever
 * loaded, so every plug-in command is refused and the SDK takes its built-in paths.
 */
public class ApkPluggingManager {
    private static final ApkPluggingManager INSTANCE = new ApkPluggingManager();
    private static String sInitErrorInfo = "";

    public static ApkPluggingManager getInstance() {
        return INSTANCE;
    }

    /** True when a plug-in is loaded and running. */
    public static boolean apkPluginIsWork() {
        return false;
    }

    public static void setInitErrorInfo(String info) {
        sInitErrorInfo = info;
    }

    /** Real-name rule for payment from the main plug-in's config (0: none). */
    public int getPaySMZcode() {
        return 0;
    }

    /** Version of the loaded main plug-in, 0 when none. */
    public int getMainPluginV() {
        return 0;
    }

    public boolean isDoRealNameWithPlugin() {
        return false;
    }

    /** Hands a command to a loaded plug-in; false when none takes it. */
    public boolean doPluggingCommand(int pluginId, int command, int subCommand, ArrayList<Object> args) {
        return false;
    }

    /** Plug-in events go to the host's stat reporting. */
    public void eventToHostQHStat(Context context, String event, HashMap<String, String> data) {
        StatsReporter.report(context, event, data);
    }
}
