/*
 * Singleton that answers the SdkToggle questions (danji, dudai, log, sandbox) by delegating to
 * three sources: QhSdkToggle2 when running in the host, FileUtils when running as a plugin, and
 * the SdkDebugSettings preferences for the debug, log and sandbox switches. Only isDudai picks its
 * source at call time through StatsReporter.isInHost. isLog resolves its answer once and keeps it
 * in a static field, so it is computed on the first call only.
 */
package com.qihoo.gamecenter.debug;

import app.file.util.AppContext;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;

public class QhSdkToggle implements SdkToggle {
    private static final QhSdkToggle INSTANCE = new QhSdkToggle();
    // -100 = not yet resolved, 1 = logging on, 0 = logging off
    private static int mLog = -100;
    private final QhSdkToggle2 toggle2 = new QhSdkToggle2();

    private QhSdkToggle() {
    }

    public static QhSdkToggle getInstance() {
        return INSTANCE;
    }

    /**
     * Returns -1 when the package lookup throws, so callers cannot tell a failed lookup from a
     * real code.
     */
    private int getVersionCode() {
        Context context = AppContext.getContext();
        int versionCode = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return versionCode;
        }
    }

    /**
     * The src argument is used only in the log line; the answer comes entirely from QhSdkToggle2.
     */
    public boolean isDanjiInHost(String src) {
        Log.d("tag_check123", "isDanjiInHost：" + src + "," + this.toggle2.isDanjiSdk());
        return this.toggle2.isDanjiSdk();
    }

    public boolean isDanjiInPlugin(String src) {
        boolean enabled = FileUtils.isDanjiSdk();
        Log.d("tag_check123", "isDanjiInPlugin：" + src + "," + enabled);
        return enabled;
    }

    @Override // com.qihoo.gamecenter.debug.SdkToggle
    public boolean isDanjiSdk() {
        return isDanjiInHost("QhSdkToggle");
    }

    public boolean isDebug() {
        return SdkDebugSettings.isDebugToggle();
    }

    @Override // com.qihoo.gamecenter.debug.SdkToggle
    public boolean isDudai() {
        return isDudaiInHostOrPlugin();
    }

    /**
     * Host or plugin is decided on every call, so the same instance can switch sources if
     * StatsReporter's answer changes.
     */
    public boolean isDudaiInHostOrPlugin() {
        boolean enabled;
        if (StatsReporter.isInHost()) {
            enabled = this.toggle2.isDudai();
        } else {
            enabled = FileUtils.isDudaiSdk();
        }
        return enabled;
    }

    @Override // com.qihoo.gamecenter.debug.SdkToggle
    public boolean isLog() {
        boolean enableFromProp;
        boolean enableFromFile;
        boolean enabled = false;
        // Either source turning logging on is enough: for example, a false preference with a true
        // file flag stores 1 and returns true. Once set, later calls skip both lookups.
        if (mLog == -100) {
            enableFromProp = SdkDebugSettings.isLogToggle();
            enableFromFile = FileUtils.isLogEnabled();
            if (!enableFromProp && !enableFromFile) {
                mLog = 0;
            } else {
                mLog = 1;
            }
        }
        if (mLog == 1) {
            enabled = true;
        }
        return enabled;
    }

    @Override // com.qihoo.gamecenter.debug.SdkToggle
    public boolean isSandBox() {
        return SdkDebugSettings.isSandboxToggle();
    }

    /**
     * isDebug reads this preference on every call, so the change takes effect immediately, unlike
     * the cached log flag.
     */
    public void setDebug(boolean enable) {
        SdkDebugSettings.setDebugToggle(enable);
    }
}
