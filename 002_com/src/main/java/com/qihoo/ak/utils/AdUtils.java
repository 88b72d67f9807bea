package com.qihoo.ak.utils;

import android.text.TextUtils;

import com.qihoo.ak.ad.model.AdData;

/**
 * Whether this SDK can show an ad: a known action (open page or download) and a page to go to.
 */
public final class AdUtils {
    private AdUtils() {
    }

    public static boolean isCompatible(AdData ad) {
        return (ad.actionType == 0 || ad.actionType == 1) && !TextUtils.isEmpty(ad.landingUrl);
    }
}
