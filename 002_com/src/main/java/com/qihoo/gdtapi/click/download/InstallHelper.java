/*
 * Hands a downloaded APK to an external store app for installation instead of the system
 * installer. installApk runs its checks in order, and each returns false on failure: a device and
 * SDK gate, a package-installed check, and a probe call to the store's content provider. Only
 * after these does it start a store activity and send the install request through the same
 * provider. The result is true only when the final provider call returns a non-null Bundle.
 */
package com.qihoo.gdtapi.click.download;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.utils.DeviceUtils;
import com.qihoo.gdtapi.utils.PackageUtils;

import java.io.File;

import org.json.JSONObject;

public final class InstallHelper {
    public static boolean installApk(File file) {
        // The store path is skipped when the DeviceUtils device check matches on API levels above
        // 27, that is Android 9 and later.
        if (DeviceUtils.isHuawei() && Build.VERSION.SDK_INT > 27) {
            Logger2.debug("dont use storeApi");
            return false;
        }
        String packageName = "";
        if(!PackageUtils.isAppInstalled(packageName)) {
            return false;
        }
        if(!isStoreAvailable()){
            return false;
        }
        Intent intent = new Intent();
        // The store activity is started before the request is sent, and whether it started is not
        // checked.
        intent.setClassName(packageName,
                "com.qihoo.appstore.keepalive.StartActivityForUI");
        PackageUtils.startIntent(intent);
        return sendInstallRequest(file);
    }
    /**
     * Treats the store as available when the provider's call returns any Bundle; a null result, or
     * any Throwable such as one from a missing provider, yields false.
     */
    private static boolean isStoreAvailable() {
        Bundle result = null;
        try {
            ContentResolver resolver = ContextUtils.getContext().getContentResolver();
            String GLOBAL_CONTENT_PROVIDER_AUTHORITIES = "content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities";
            final Uri uri = Uri.parse(GLOBAL_CONTENT_PROVIDER_AUTHORITIES);
            final String methodCheck = "method_download";
            result = resolver.call(uri, methodCheck, "", new Bundle());
        } catch (Throwable e) {
            Logger2.error(e);
        }
        return result != null;
    }
    /**
     * Packs the APK path, the package name and version code read from the archive, and installType
     * 1 into one JSON string under the Bundle key "data". It then calls the provider with method
     * "method_download" and argument "install". Any Throwable while building or calling returns
     * false.
     */
    private static boolean sendInstallRequest(File file) {
        Bundle result = null;
        try {
            JSONObject localJSONObject = new JSONObject();

            String filePath = file.getPath();
            localJSONObject.put("apkFile", filePath);
            String packageName = PackageUtils.getArchivePackageName(filePath);
            localJSONObject.put("packageName", packageName);
            // The version code is sent as a string, so 123 becomes "123".
            String versionCode = String.valueOf(PackageUtils.getArchiveVersionCode(filePath));
            localJSONObject.put("versionCode", versionCode);
            localJSONObject.put("installType", 1);
            final String jsonData = localJSONObject.toString();
            Bundle localBundle = new Bundle();
            localBundle.putString("data", jsonData);
            ContentResolver resolver = ContextUtils.getContext().getContentResolver();
            final Uri uri = Uri.parse("content://com.qihoo.appstore.provider.GlobalContentProviderAuthorities");
            final String methodDownload = "method_download";
            final String actionInstall = "install";
            result = resolver.call(uri, methodDownload, actionInstall, localBundle);
        } catch (Throwable e) {
            Logger2.error(e);
            return false;
        }
        return result != null;
    }
}
