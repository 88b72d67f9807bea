/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.ads.AdViews;

/** Covers the activity; its video ends VIDEO_MILLIS after the show; "x" closes. */
public class KsInterstitialAd {
    public static final long VIDEO_MILLIS = 15000;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    private final long posId;
    private AdInteractionListener listener;
    private boolean ended;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                ended = true;
                if (listener != null) listener.onVideoPlayEnd();
            }
        };
        AdViews.overlay(activity, "KS interstitial " + posId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
                handler.postDelayed(end, VIDEO_MILLIS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(end);
                if (listener == null) return;
                if (!ended) listener.onSkippedAd();
                listener.onAdClosed();
                listener.onPageDismiss();
            }
        });
    }

    public int getECPM() { return 0; }

    /** 2: opens a page. */
    public int getInteractionType() { return 2; }
}
