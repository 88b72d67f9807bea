package com.qihoo.sdk.report;

import android.content.Context;

/** Switches of the stat SDK. */
public class QHConfig {
    private static final HttpBufferedProvider PROVIDER = new HttpBufferedProvider();

    /** Seconds the IMEI lookup may retry. */
    public static int getImeiTimeout() {
        return 10;
    }

    public static HttpBufferedProvider getNetworkProvider() {
        return PROVIDER;
    }

    public static boolean isManualMode(Context context) {
        return false;
    }

    public static boolean isSafeModel(Context context) {
        return false;
    }

    public static boolean isRecorderMode() {
        return false;
    }

    public static boolean isUseLDIdReplaceM2() {
        return true;
    }
}
