package com.qihoo.gdtapi.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.lifecycle.ContextUtils;

import java.lang.reflect.Method;
import java.util.List;

public final class PackageUtils {
    /**
     * Any lookup failure, a missing package included, reads as not installed.
     */
    public static boolean isAppInstalled(String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager packageManager = ContextUtils.getContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                installed = packageInfo != null;
            } catch (Throwable th) {
            }
        }
        return installed;
    }

    /**
     * True once a launch intent exists. startIntent swallows its own errors, so true does not
     * prove the activity started.
     */
    public static boolean launchApp(String packageName) {
        boolean success = false;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                Intent intent = ContextUtils.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    startIntent(intent);
                    success = true;
                }
            }
        } catch (Throwable th) {
            Logger2.devError(th);
        }
        return success;
    }

    /**
     * Adds a flag to the caller's intent in place, then starts it from the context. Errors are
     * logged and not rethrown.
     */
    public static void startIntent(Intent intent) {
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ContextUtils.getContext().startActivity(intent);
        } catch (Throwable th) {
            Logger2.error(th);
        }
    }

    public static boolean installApk(Uri uri) {
        if (uri == null) {
            return false;
        }
        try {
            Logger2.dev("Start installing .apk,uri: " + uri);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Asks the installer to report a result.
            intent.putExtra("android.intent.extra.RETURN_RESULT", true);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            PackageManager packageManager = ContextUtils.getContext().getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 1);
            // Returns false when no activity resolves the intent, instead of starting one that
            // would fail.
            if (list.size() <= 0) {
                return false;
            }
            startIntent(intent);
            return true;
        } catch (Throwable th) {
            Logger2.error(th);
            return false;
        }
    }

    /**
     * Empty names and packages that cannot be found give false; only an existing, disabled app
     * gives true.
     */
    public static boolean isAppDisabled(String packageName) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                if (!ContextUtils.getContext().getPackageManager().getApplicationInfo(packageName, 0).enabled) {
                    return true;
                }
            }
        } catch (Throwable th) {
            Logger2.devError(th);
        }
        return false;
    }

    /**
     * Scans only this app's own providers; if several match, the last one wins. Returns "" when
     * none matches or the lookup fails.
     */
    public static String getProviderAuthority(String providerName, String suffix) {
        String authority = "";
        try {
            PackageManager packageManager = ContextUtils.getContext().getPackageManager();
            String packageName = ContextUtils.getContext().getPackageName();
            ProviderInfo[] queryContentProviders = packageManager.getPackageInfo(packageName, 8).providers;
            if (queryContentProviders != null) {
                for (ProviderInfo providerInfo : queryContentProviders) {
                    if (providerName.equals(providerInfo.name) && providerInfo.authority.endsWith(suffix)) {
                        authority = providerInfo.authority;
                    }
                }
            }
        } catch (Throwable th) {
            Logger2.devError(th);
        }
        return authority;
    }

    public static String getAppLabel(String packageName) {
        String label = "";
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            // Concatenating with "" turns the CharSequence label into a String.
            label = "" + pm.getPackageInfo(packageName, 0).applicationInfo.loadLabel(pm);
        } catch (Throwable d) {
            Logger2.error(d);
        }
        return label;
    }

    public static String getAppVersionName(String packageName) {
        String versionName = "";
        try {
            PackageManager pm = ContextUtils.getContext().getPackageManager();
            // versionName itself may be null and is returned as is.
            versionName = pm.getPackageInfo(packageName, 0).versionName;
        } catch (Throwable d) {
            Logger2.error(d);
        }
        return versionName;
    }

    /**
     * Parses an APK file on disk, not an installed package. An empty path or an unparsable file
     * gives "".
     */
    public static String getArchivePackageName(String apkPath) {
        String str = "";
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageInfo packageArchiveInfo = ContextUtils.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 1);
                if (packageArchiveInfo != null) {
                    str = packageArchiveInfo.packageName;
                }
            }
        } catch (Throwable th) {
            Logger2.devError(th);
        }
        return str;
    }

    /**
     * An empty path or an unparsable file gives 0.
     */
    public static int getArchiveVersionCode(String apkPath) {
        int versionCode = 0;
        try {
            if (!TextUtils.isEmpty(apkPath)) {
                PackageInfo packageArchiveInfo = ContextUtils.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 1);
                if (packageArchiveInfo != null) {
                    versionCode = packageArchiveInfo.versionCode;
                }
            }
        } catch (Throwable th) {
            Logger2.devError(th);
        }
        return versionCode;
    }

    private static Boolean hasCompatBuilder = null;

    /**
     * null means not yet checked, so the class lookup runs once and its result is kept.
     */
    public static boolean hasCompatBuilderClass() {
        if (hasCompatBuilder == null) {
            hasCompatBuilder = Boolean.FALSE;
            try {
                Class.forName("androidx.core.app.NotificationCompat$Builder");
                hasCompatBuilder = Boolean.TRUE;
            } catch (Throwable th) {
                Logger2.error(th);
            }
        }
        return hasCompatBuilder;
    }

    private static Boolean hasCompatBase = null;

    public static boolean hasCompatBaseClass() {
        if (hasCompatBase == null) {
            hasCompatBase = Boolean.FALSE;
            try {
                Class.forName("androidx.core.app.NotificationCompat");
                hasCompatBase = Boolean.TRUE;
                return true;
            } catch (Throwable th) {
                return false;
            }
        }
        return hasCompatBase;
    }

    /**
     * True if either compat class can be loaded.
     */
    public static boolean hasCompatClass() {
        return hasCompatBaseClass() || hasCompatBuilderClass();
    }

    /**
     * Not cached: every call repeats the reflection lookup, and any failure gives false.
     */
    public static boolean hasChannelIdMethod() {
        try {
            Class compatClassBuilder = Class.forName("androidx.core.app.NotificationCompat$Builder");
            if (compatClassBuilder != null) {
                Method channelIdMethod = compatClassBuilder.getMethod("setChannelId", new Class[]{String.class});
                if (channelIdMethod != null) {
                    return true;
                }
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
