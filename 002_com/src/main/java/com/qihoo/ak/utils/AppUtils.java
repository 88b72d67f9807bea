package com.qihoo.ak.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.ak.core.ContextHolder;

/**
 * Version and label of an installed package ("" or 0 when unknown).
 */
public final class AppUtils {
    private AppUtils() {
    }

    private static PackageInfo info(String pkg) throws PackageManager.NameNotFoundException {
        return ContextHolder.getContext().getPackageManager().getPackageInfo(pkg, 0);
    }

    public static String getVersionName(String pkg) {
        try {
            String name = info(pkg).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(String pkg) {
        try {
            return info(pkg).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getAppName(String pkg) {
        try {
            PackageManager pm = ContextHolder.getContext().getPackageManager();
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
        } catch (Exception e) {
            return "";
        }
    }
}
