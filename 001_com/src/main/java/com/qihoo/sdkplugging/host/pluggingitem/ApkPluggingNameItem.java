package com.qihoo.sdkplugging.host.pluggingitem;

/** A plug-in APK on disk: id, version, path. */
public class ApkPluggingNameItem {
    public int mPluginId;
    public int mPluginVersion;
    public String mApkPath;
}
