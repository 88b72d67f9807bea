/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import standin.ads.AdViews;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    private String adId;
    private AdListener listener = new AdListener();
    private long refreshMillis;

    public BannerView(Context context) {
        super(context);
    }

    public void setBannerRefresh(long millis) { refreshMillis = millis; }

    public void setAdId(String adId) { this.adId = adId; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void setBannerAdSize(BannerAdSize size) {
    }

    public void loadAd(AdParam param) {
        if (adId == null || adId.length() == 0 || "0".equals(adId)) {
            listener.onAdFailed(HwAds.NO_FILL);
            return;
        }
        removeAllViews();
        addView(AdViews.make(getContext(), "HMS banner " + adId, new Runnable() {
            @Override
            public void run() {
                listener.onAdImpression();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
                listener.onAdLeave();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        }));
        listener.onAdLoaded();
    }

    public void destroy() {
        removeAllViews();
    }
}
