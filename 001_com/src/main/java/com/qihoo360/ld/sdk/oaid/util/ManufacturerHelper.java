package com.qihoo360.ld.sdk.oaid.util;

import android.os.Build;

import java.util.Locale;

public class ManufacturerHelper {
    public static String getManufacturerType() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
    }
}
