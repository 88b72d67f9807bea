/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members the
 * com.ak.torch.plcsjsdk adapters call. A load answers with ads built from the AdSlot; code id "0" means no fill. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.ads.AdViews;

import java.util.HashMap;
import java.util.Map;

/** Shown over the activity; the video ends VIDEO_MILLIS after the show and earns the reward; "x" closes. */
public class TTRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean completed;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    public void showRewardVideoAd(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                completed = true;
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, 1, "reward", 0, "");
                }
            }
        };
        AdViews.overlay(activity, "CSJ reward video " + slot.codeId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
                handler.postDelayed(end, VIDEO_MILLIS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdVideoBarClick();
            }
        }, new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacks(end);
                if (listener == null) return;
                if (!completed) listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
    }
}
