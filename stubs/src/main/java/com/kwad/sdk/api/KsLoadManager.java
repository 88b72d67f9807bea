/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    public static final int NO_FILL = 40003;

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    private final Context context;

    KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (scene.posId == 0) {
            listener.onError(NO_FILL, "no ad");
            return;
        }
        List<KsInterstitialAd> ads = new ArrayList<>();
        ads.add(new KsInterstitialAd(scene.posId));
        listener.onRequestResult(ads.size());
        listener.onInterstitialAdLoad(ads);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (scene.posId == 0) {
            listener.onError(NO_FILL, "no ad");
            return;
        }
        List<KsFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new KsFeedAd(scene.posId, i));
        listener.onFeedAdLoad(ads);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (scene.posId == 0) {
            listener.onError(NO_FILL, "no ad");
            return;
        }
        List<KsNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, scene.adNum); i++) ads.add(new KsNativeAd(scene.posId, i));
        listener.onNativeAdLoad(ads);
    }
}
