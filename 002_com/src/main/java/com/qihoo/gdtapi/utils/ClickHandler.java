/*
 * Decides what an ad click URL leads to: direct APK links start a download, tel: links dial a
 * number, and other non-web schemes build a click result. The dial and fallback paths both first
 * check that AdFileCache still holds an ad for adKey. downloadApk rewrites the cached ad's
 * clickUrl, stores it again and then notifies DownloadTaskManager.
 */
package com.qihoo.gdtapi.utils;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.cache.AdFileCache;
import com.qihoo.gdtapi.click.download.DownloadTaskManager;

public final class ClickHandler {

    // 检查是否需要下载 APK
    public static boolean shouldDownload(final String clickUrl, final String apkUrl, final String contentDisposition) {
        if (TextUtils.isEmpty(clickUrl)) return false;

        // 如果是 APK 直链或者内容类型为 APK 则下载
        return isApkUrl(clickUrl) ||
                contentDisposition.contains("application/vnd.android.package-archive") ||
                !TextUtils.isEmpty(apkUrl) && isApkUrl(apkUrl);
    }

    // 判断是否为 APK 直链
    private static boolean isApkUrl(final String url) {
        // Matches a path that ends in .apk or has .apk followed by a query, such as a.apk?v=2;
        // a.apk#x does not match.
        return url.endsWith(".apk") || url.contains(".apk?");
    }

    public static boolean handleClick(String adKey, String clickUrl) {
        if (isApkUrl(clickUrl)) {
            downloadApk(adKey, clickUrl);
        } else if (clickUrl.startsWith("tel:")) {
            String phoneNumber = clickUrl.replaceFirst("tel:", "");
            if (!TextUtils.isEmpty(phoneNumber)) {
                if (AdFileCache.loadAd(adKey) == null) {
                    return false;
                }
                return com.qihoo.gdtapi.click.ClickHandler.dialPhone(phoneNumber);
            }
            return false;
        } else if (clickUrl.startsWith("file:")) {
            return false;
        } else if (clickUrl.startsWith("https:") || clickUrl.startsWith("http:")) {
            return false;
        } else {
            if (AdFileCache.loadAd(adKey) != null) {
                com.qihoo.gdtapi.click.ClickHandler.buildClickResult(clickUrl, "");
            }
        }

        return true;
    }

    public static void downloadApk(String adKey, String apkUrl) {
        if (TextUtils.isEmpty(apkUrl)) {
            return;
        }

        AdInfo adInfo = AdFileCache.loadAd(adKey);
        if (adInfo == null) {
            return;
        }

        // The download link becomes apkUrl, and the info is saved under the hash of the updated info
        // rather than under adKey.
        adInfo.clickUrl = apkUrl;
        AdFileCache.saveAd(AdInfoUtils.getHashKey(adInfo), adInfo);
        DownloadTaskManager.getInstance().onDownloadStart(adInfo);
    }
}
