/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import standin.ads.AdViews;

public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) { this.adId = adId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdParam param) {
        if (HwAds.noFill(adId)) {
            listener.onAdFailed(HwAds.NO_FILL);
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        Activity activity = HwAds.topActivity(context);
        if (!loaded || activity == null) return;
        loaded = false;
        AdViews.overlay(activity, "HMS interstitial " + adId, new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
                listener.onAdImpression();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
