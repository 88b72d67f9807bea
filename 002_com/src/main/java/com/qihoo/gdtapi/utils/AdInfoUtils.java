package com.qihoo.gdtapi.utils;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;

public final class AdInfoUtils {
    /**
     * Order matters: a non-empty video URL wins over three images, which wins over width;
     * everything else falls to 11.
     */
    public static int getAdType(AdInfo adInfo) {
        if (!TextUtils.isEmpty(adInfo.videoUrl)) {
            return 13;
        }
        if (adInfo.imageUrls.size() == 3) {
            return 12;
        }
        if (adInfo.width > 300) {
            return 10;
        }
        return 11;
    }

    /**
     * Only 0 and 1 pass through; any other download type maps to -1.
     */
    public static int getDownloadType(AdInfo adInfo) {
        if (adInfo.downloadType == 0 || adInfo.downloadType == 1) {
            return adInfo.downloadType;
        }
        return -1;
    }

    public static String getHashKey(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        // The key source is prefixed to the ad id before hashing, so the same ad id under another
        // source gives a different key.
        return HashUtil.hash(getKeySource(adInfo) + adInfo.adId);
    }

    public static String getDefaultKey(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        return concatKey("", adInfo.adId, PathUtils.getApkDir());
    }

    /**
     * A non-empty cached key replaces the ad id as prefix, and resourceType is always appended.
     * E.g. ("", "42", "/apk/") gives "42/apk/".
     */
    public static String concatKey(String cachedKey, String adId, String resourceType) {
        return TextUtils.isEmpty(cachedKey) ? adId + resourceType : cachedKey + resourceType;
    }

    public static String getKeySource(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(adInfo.cachedKey)) {
            return adInfo.cachedKey;
        }
        // sourceKey is preferred, then secondaryKey, otherwise an empty string is hashed.
        return StringUtils.md5(TextUtils.isEmpty(adInfo.sourceKey) ? TextUtils.isEmpty(adInfo.secondaryKey) ? "" : adInfo.secondaryKey : adInfo.sourceKey);
    }

    public static String getButtonText(AdInfo adInfo) {
        if (adInfo == null) {
            return "";
        }
        return getDownloadType(adInfo) == 1 ? "立即下载" : "查看详情";
    }
}
