/* Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which is not served: only the members the
 * com.ak.torch.plkssdk adapters call. A load answers with ads built from the scene; position id 0 means no fill. */
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** A one-image web ad (material type 2) built from the scene. */
public class KsNativeAd {
    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    private final long posId;
    private final int index;

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public String getAdDescription() { return "KS native ad of " + posId; }

    public String getActionDescription() { return "KS native " + posId + " #" + index; }

    /** 2: opens a page. */
    public int getInteractionType() { return 2; }

    public String getAppIconUrl() { return "ks://" + posId + "/icon.png"; }

    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        images.add(new KsImage("ks://" + posId + "/" + index + ".png", 640, 320));
        return images;
    }

    public int getMaterialType() { return 2; }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                           final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onAdClicked(view, KsNativeAd.this);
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
                if (listener != null) listener.onAdShow(KsNativeAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    /** Image ads have no video view. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) { return null; }

    public KsImage getVideoCoverImage() { return null; }

    public String getAppName() { return null; }

    public String getAppPackageName() { return null; }

    public String getCorporationName() { return null; }

    public String getAppVersion() { return null; }

    public String getAppPrivacyUrl() { return null; }

    public String getPermissionInfo() { return null; }

    public int getECPM() { return 0; }
}
