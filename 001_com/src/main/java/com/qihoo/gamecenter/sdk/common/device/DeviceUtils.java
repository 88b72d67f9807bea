package com.qihoo.gamecenter.sdk.common.device;

import android.os.Build;

public class DeviceUtils {
    /** A phone of the maker's own brand. */
    public static boolean isQiku() {
        return "qiku".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
