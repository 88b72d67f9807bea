package com.qihoo.gamecenter.sdk.common;

import android.content.Context;

import app.file.util.AppContext;

import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.sdkplugging.host.ApkPluggingManager;

import java.util.ArrayList;
import java.util.HashMap;

/** The SDK's event reporting and its view of the host. */
public class StatsReporter {

    public static Context getContext() {
        return AppContext.getContext();
    }

    /** An event of the SDK, queued by the stat SDK. */
    public static void report(Context context, String event, HashMap<String, String> data) {
        QHStatAgent.onEvent(context, event, data);
    }

    /**
     * An event for a plug-in (its "reportKey" names it). Without a plug-in to take it, it goes to
     * the stat SDK.
     */
    public static void report(int pluginId, int command, HashMap<String, String> data) {
        ArrayList<Object> args = new ArrayList<Object>();
        args.add(data);
        if (!ApkPluggingManager.getInstance().doPluggingCommand(pluginId, command, 0, args)) {
            QHStatAgent.onEvent(getContext(), data.get("reportKey"), data);
        }
    }

    /** The SDK code here always runs in the host app, never inside a plug-in. */
    public static boolean isInHost() {
        return true;
    }

    /** -1: not running inside a plug-in. */
    public static int getPluginId() {
        return -1;
    }

    public static int getPluginVersion() {
        return -1;
    }
}
