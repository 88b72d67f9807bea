/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.ads.AdViews;

/** A template ad: its view is shown when attached, its text clicks, its "x" is the dislike. */
public class KsFeedAd {
    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    private final long posId;
    private final int index;
    private AdInteractionListener listener;

    KsFeedAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        return AdViews.make(context, "KS feed " + posId + " #" + index, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClicked();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDislikeClicked();
            }
        });
    }

    public int getECPM() { return 0; }
}
