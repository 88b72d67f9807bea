/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members the
 * com.ak.torch.plcsjsdk adapters call. A load answers with ads built from the AdSlot; code id "0" means no fill. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.ads.AdViews;

import java.util.HashMap;
import java.util.Map;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final Context context;
    private final AdSlot slot;
    private final int index;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private TTAppDownloadListener downloadListener;
    private View view;
    private boolean destroyed;
    int slideInterval;

    TTNativeExpressAd(Context context, AdSlot slot, int index, boolean interaction) {
        this.context = context;
        this.slot = slot;
        this.index = index;
        this.interaction = interaction;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislike = callback;
    }

    public void setSlideIntervalTime(int millis) {
        slideInterval = millis;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    /** 4: the ad downloads an app (a code id containing "download"); 3: it opens a landing page. */
    public int getInteractionType() {
        return slot.codeId != null && slot.codeId.contains("download") ? 4 : 3;
    }

    /** A click on a download ad fetches its app at once: start, half way, finished. */
    private void download() {
        if (getInteractionType() != 4 || downloadListener == null) return;
        String file = slot.codeId + ".apk";
        downloadListener.onDownloadActive(100, 0, file, slot.codeId);
        downloadListener.onDownloadActive(100, 50, file, slot.codeId);
        downloadListener.onDownloadFinished(100, file, slot.codeId);
    }

    public View getExpressAdView() {
        if (view == null && !destroyed) {
            view = AdViews.make(context, "CSJ ad " + slot.codeId + " #" + index, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdShow(view, 1);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onAdClicked(view, 1);
                    download();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    if (dislike != null) dislike.onSelected(0, "close", false);
                    if (interaction && listener instanceof AdInteractionListener) {
                        ((AdInteractionListener) listener).onAdDismiss();
                    }
                }
            });
        }
        return view;
    }

    public void render() {
        View v = getExpressAdView();
        if (listener == null) return;
        if (v == null) listener.onRenderFail(null, "ad destroyed", 107);
        else listener.onRenderSuccess(v, slot.expressWidth, slot.expressHeight);
    }

    public void showInteractionExpressAd(Activity activity) {
        View v = getExpressAdView();
        if (v == null) return;
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(v, new ViewGroup.LayoutParams(-1, -1));
    }

    public void destroy() {
        destroyed = true;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        view = null;
    }
}
