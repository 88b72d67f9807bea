package com.qihoo.ak.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qihoo.ak.core.ContextHolder;

/**
 * Device model, OS version and carrier.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static int getOsVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown (by the SIM operator code) */
    public static int getCarrier() {
        try {
            TelephonyManager tm = (TelephonyManager) ContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            if (op == null) {
                return 0;
            }
            if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
                return 1;
            }
            if (op.equals("46001") || op.equals("46006")) {
                return 2;
            }
            if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                return 3;
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }
}
