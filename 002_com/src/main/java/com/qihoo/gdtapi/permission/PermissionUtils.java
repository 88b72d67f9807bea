package com.qihoo.gdtapi.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.qihoo.gdtapi.lifecycle.ContextUtils;

/**
 * 权限与 targetSdkVersion 查询
 */
public final class PermissionUtils {

    /** the app's targetSdkVersion */
    public static int getApiLevel() {
        try {
            return ContextUtils.getContext().getApplicationInfo().targetSdkVersion;
        } catch (Throwable t) {
            return Build.VERSION.SDK_INT;
        }
    }

    public static boolean hasPermission(String permission) {
        try {
            Context context = ContextUtils.getContext();
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            return false;
        }
    }
}
