/* Stand-in for the Huawei HMS Ads SDK (com.huawei.hms.ads), which is not served: only the members the
 * com.ak.torch.plhuaweisdk adapters call. A load answers with ads built from the ad id; ad id "0" means no fill. */
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class NativeAdLoader {
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder b) {
        adId = b.adId;
        loadedListener = b.loadedListener;
        adListener = b.adListener == null ? new AdListener() : b.adListener;
    }

    public void loadAd(AdParam param) {
        loadAds(param, 1);
    }

    /** Each ad goes to the loaded listener, then the ad listener hears onAdLoaded once. */
    public void loadAds(AdParam param, int count) {
        if (adId == null || adId.length() == 0 || "0".equals(adId)) {
            adListener.onAdFailed(HwAds.NO_FILL);
            return;
        }
        for (int i = 0; i < Math.max(1, count); i++) {
            if (loadedListener != null) loadedListener.onNativeAdLoaded(new NativeAd(adId, i, adListener));
        }
        adListener.onAdLoaded();
    }

    public static final class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
