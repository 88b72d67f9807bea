/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;
import standin.ads.AdViews;
import com.huawei.hms.ads.HwAds;

/** Covers the activity in front (followed by HwAds.init); the video ends VIDEO_MILLIS after the show. */
public class RewardAd {
    public static final long VIDEO_MILLIS = 15000;
    private final Context context;
    private final String adId;
    private RewardAdListener listener;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void setRewardAdListener(RewardAdListener listener) { this.listener = listener; }

    public void loadAd(String adId, AdParam param) {
        if (adId == null || adId.length() == 0 || "0".equals(adId)) {
            listener.onRewardAdFailedToLoad(HwAds.NO_FILL);
            return;
        }
        loaded = true;
        listener.onRewardAdLoaded();
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        Activity activity = HwAds.topActivity(context);
        if (!loaded || activity == null) return;
        loaded = false;
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdCompleted();
                listener.onRewarded(new Reward("reward", 1));
            }
        };
        AdViews.overlay(activity, "HMS reward video " + adId, new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdOpened();
                listener.onRewardAdStarted();
                handler.postDelayed(end, VIDEO_MILLIS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdLeftApp();
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(end);
                listener.onRewardAdClosed();
            }
        });
    }
}
