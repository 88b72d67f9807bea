package com.qihoo.ak.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.ak.core.ContextHolder;

/**
 * Network type: 0 none/unknown, 1 wifi, 2 mobile, 3 other.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) ContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Throwable t) {
            return 0;
        }
    }
}
