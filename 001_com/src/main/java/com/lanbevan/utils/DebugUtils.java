package com.lanbevan.utils;

/** Debug switch of the file helpers: the build's debug flag. */
public class DebugUtils {

    public static boolean isDebug() {
        return com.dorrolin.kof97ol.az.android360.BuildConfig.DEBUG;
    }
}
