package com.qihoo.gdtapi.constants;

import com.qihoo.gdtapi.factory.provider.GdtApiProvider;
import com.qihoo.gdtapi.utils.PackageUtils;

/**
 * SDK 全局设置
 */
public final class GlobalSettings {
    public static final String PROVIDER_SUFFIX = ".gdtapi.provider";

    public static boolean debug;
    public static boolean openNotify = true;
    public static int[] directDownloadNetworkTypes;
    public static boolean downloadEnabled = true;
    public static boolean webContentsDebugging;

    public static String getProviderAuthority() {
        return PackageUtils.getProviderAuthority(GdtApiProvider.class.getName(), PROVIDER_SUFFIX);
    }
}
