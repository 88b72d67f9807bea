/*
 * Answers two device questions without throwing: whether any network is connected or connecting,
 * and whether the current configuration is landscape. Each returns false when the system object it
 * needs is missing.
 */
package com.ws.gc.sdk.one.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * 网络是否可用
     *
     * @param context 上下文
     * @return 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        boolean ret = false;
        boolean hasAPN = false; // 承载网络
        // Any failure while querying, including a null context reaching getSystemService, is
        // swallowed and leaves the result false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                for (NetworkInfo ni : infos) {
                    // A network that is still connecting also counts, so true does not mean a
                    // connection is already usable.
                    if (ni.isConnectedOrConnecting()) {
                        hasAPN = true;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
        }
        if (hasAPN)
            ret = true;
        return ret;
    }

    /**
     * 是否为横屏
     */
    public static boolean isLandscape(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        if (config == null) {
            return false;
        }
        // Every orientation other than landscape, including undefined, gives false.
        return (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }
}
