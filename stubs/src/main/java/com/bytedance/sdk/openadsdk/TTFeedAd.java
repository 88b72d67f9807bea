/* Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which is not served: only the members the
 * com.ak.torch.plcsjsdk adapters call. A load answers with ads built from the AdSlot; code id "0" means no fill. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A large-image native ad built from the slot; the host binds it into its own views. */
public class TTFeedAd implements TTNativeAd {
    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    public interface DownloadStatusController {
        void changeDownloadStatus();
    }

    private final AdSlot slot;
    private final int index;

    TTFeedAd(Context context, AdSlot slot, int index) {
        this.slot = slot;
        this.index = index;
    }

    public String getTitle() { return "CSJ feed " + slot.codeId + " #" + index; }

    public String getDescription() { return "CSJ feed ad of " + slot.codeId; }

    public String getButtonText() { return "open"; }

    public TTImage getIcon() { return new TTImage("csj://" + slot.codeId + "/icon.png", 64, 64); }

    public List<TTImage> getImageList() {
        List<TTImage> images = new ArrayList<>();
        images.add(new TTImage("csj://" + slot.codeId + "/" + index + ".png", 640, 320));
        return images;
    }

    public TTImage getVideoCoverImage() { return null; }

    /** 3: open a landing page. */
    public int getInteractionType() { return 3; }

    /** 3: one large image. */
    public int getImageMode() { return 3; }

    public Map<String, Object> getMediaExtraInfo() { return new HashMap<>(); }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setVideoAdListener(VideoAdListener listener) {
    }

    public void registerViewForInteraction(ViewGroup container, List<View> creativeViews, List<View> clickViews,
                                           final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onAdClicked(view, TTFeedAd.this);
                }
            });
        }
        for (View v : creativeViews) {
            if (clickViews.contains(v)) continue;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onAdCreativeClick(view, TTFeedAd.this);
                }
            });
        }
        if (container.isAttachedToWindow()) {
            if (listener != null) listener.onAdShow(this);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (listener != null) listener.onAdShow(TTFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Image ads have no video view. */
    public View getAdView() { return null; }

    public int getAdViewWidth() { return 0; }

    public int getAdViewHeight() { return 0; }

    public DownloadStatusController getDownloadStatusController() { return null; }

    public double getVideoDuration() { return 0; }
}
