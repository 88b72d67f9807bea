package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.common.utils.ConnectionTools;
import com.qihoo.gamecenter.sdk.common.utils.ToastUtils;

public class SdkUtils {
    /** The app's WeChat app id, manifest meta-data WEIXIN_APPID ("" without). */
    public static String getWeixinAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get("WEIXIN_APPID");
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether a network is connected; shows the toast when not. */
    public static boolean isNetworkAvailable(Context context, String toast) {
        boolean connected = ConnectionTools.isNetworkConnected(context);
        if (!connected) {
            ToastUtils.show(context, toast);
        }
        return connected;
    }
}
