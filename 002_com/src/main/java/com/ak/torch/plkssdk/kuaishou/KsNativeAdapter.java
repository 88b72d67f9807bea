/*
 * Wraps one loaded Kuaishou native ad so the mediation layer can read its content and attach it to
 * views. The getters map the ad's fields onto the common interface and return an empty string, 0
 * or -1 where the ad has no value. setBuilder registers the caller's views with the ad and, for
 * video material, inserts a cached video view into the media view. After that, the ad's
 * interaction and video callbacks on this object are forwarded to the event and video listeners,
 * which stay null until their setters run.
 */
package com.ak.torch.plkssdk.kuaishou;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public final class KsNativeAdapter extends AbstractUnifiedAdapterImpl implements onAdVisibleChangedListener, KsNativeAd.AdInteractionListener, KsNativeAd.VideoPlayListener {
    /**
     * The wrapped ad, also handed to the base class. Every content getter reads from it.
     */
    private final KsNativeAd nativeAd;
    private TorchCoreEventListener<IUnifiedAdapter> eventListener;
    private TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    /**
     * Read only when the video view is first created in setBuilder, so setting it later does not
     * change an existing view.
     */
    private TorchVideoOption videoOption;
    /**
     * Created on the first setBuilder call for a video ad and reused by later calls, so its play
     * config and size are fixed at that moment.
     */
    private View videoView;

    KsNativeAdapter(ReqInfo adInfo, KsNativeAd nativeAd, int index) {
        super(nativeAd, adInfo, index);
        this.nativeAd = nativeAd;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> downloadListener) {

    }

    public void changeDownloadStatus() {
    }

    public void onAdClose() {
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IUnifiedAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
    }

    @Override
    public boolean handleDownloadDialog(DialogInterface.OnClickListener listener) {
        return false;
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {

    }

    @Override
    public String getDescription() {
        return nativeAd.getAdDescription();
    }

    @Override
    public String getButtonText() {
        // Interaction type 1 selects the first label and any other value selects the second.
        // getActionType maps the same field differently.
        if (nativeAd.getInteractionType() == 1) {
            return "立即下载";
        } else {
            return "查看详情";
        }
    }

    @Override
    public String getTitle() {
        return nativeAd.getActionDescription();
    }

    @Override
    public String getAdLogo() {
        return nativeAd.getAppIconUrl();
    }

    @Override
    public List<String> getImageList() {
        // Collects each image's URL in order. A null or empty image list gives an empty list,
        // never null.
        List<KsImage> ksImages = nativeAd.getImageList();
        List<String> list = new ArrayList<>();
        if (ksImages != null && ksImages.size() > 0) {
            for (int i = 0; i < ksImages.size(); i++) {
                list.add(ksImages.get(i).getImageUrl());
            }
        }
        return list;
    }

    @Override
    public int getShowMode() {
        // Translates the SDK material type into this layer's show mode. For example, material type
        // 1 gives 13, the only mode setBuilder treats as video, and unknown types give 11.
        int type = nativeAd.getMaterialType();
        switch (type) {
            case 2:
                return 10;
            case 1:
                return 13;
            case 3:
                return 12;
            default:
                return 11;
        }
    }

    @Override
    public String getContentImg() {
        // Builds the image list twice and returns the first URL, or an empty string when there are
        // no images.
        if (getImageList().size() > 0) {
            return getImageList().get(0);
        }
        return "";
    }

    @Override
    public int getImageWidth() {
        // Reads the first KsImage only when its URL is non-empty. An ad with no images, or whose
        // first URL is empty, therefore reports 0.
        if (!TextUtils.isEmpty(getContentImg())) {
            KsImage image = nativeAd.getImageList().get(0);
            return image.getWidth();
        }
        return 0;
    }

    @Override
    public int getImageHeight() {
        // Follows the same rule as getImageWidth but returns the height.
        if (!TextUtils.isEmpty(getContentImg())) {
            KsImage image = nativeAd.getImageList().get(0);
            return image.getHeight();
        }
        return 0;
    }

    @Override
    public String getAdSourceName() {
        return "快手";
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public void setBuilder(Activity activity, Builder builder) {
        ITorchRootView rootView = builder.getRootView();
        View titleView = builder.getTitleView();
        View descriptionView = builder.getDescriptionView();
        View adSourceView = builder.getAdSourceView();
        View callToActionView = builder.getCallToActionView();
        View iconView = builder.getIconView();
        View imageView = builder.getImageView();
        ITorchMediaView mediaView = builder.getMediaView();


        // Every non-null view from the builder becomes clickable, in this order. For the media
        // view, its inner view is used.
        List<View> clickViews = new ArrayList<>();
        if (titleView != null) {
            clickViews.add(titleView);
        }
        if (descriptionView != null) {
            clickViews.add(descriptionView);
        }
        if (adSourceView != null) {
            clickViews.add(adSourceView);
        }
        if (callToActionView != null) {
            clickViews.add(callToActionView);
        }
        if (iconView != null) {
            clickViews.add(iconView);
        }
        if (imageView != null) {
            clickViews.add(imageView);
        }
        if (mediaView != null) {
            clickViews.add(mediaView.getView());
        }


        // setShowListener(this) routes root-view visibility changes to onAdRootViewShow and
        // onAdRootViewGone.
        rootView.bindAd(activity);
        rootView.setShowListener(this);
        rootView.replaceRootView(null, false);
        // Registers the root view and click views with this adapter as the interaction listener,
        // so clicks and impressions arrive in onAdClicked and onAdShow. Video events arrive in the
        // play callbacks below.
        nativeAd.registerViewForInteraction(rootView.getView(), clickViews, this);
        nativeAd.setVideoPlayListener(this);

        // Only video ads (show mode 13) get a video view placed into the media view
        switch (getShowMode()) {
            case 13:
                // Without a media view there is nowhere to place the video, so setup stops after
                // registration.
                if (mediaView == null) {
                    return;
                }
                if (videoView == null) {
                    KsAdVideoPlayConfig config;
                    // Sound and auto-play come from the video option when one was set. Otherwise
                    // the SDK builder's defaults apply.
                    if (videoOption != null) {
                        config = new KsAdVideoPlayConfig.Builder().videoSoundEnable(videoOption.getSound()).dataFlowAutoStart(videoOption.isAutoPlay()).build();
                    } else {
                        config = new KsAdVideoPlayConfig.Builder().build();
                    }
                    videoView = nativeAd.getVideoView(activity, config);
                    // The view is sized to the cover image's dimensions; for example, a 1280 by
                    // 720 cover gives 1280 by 720 layout params. The view's existing params are
                    // reused when it already has them.
                    int height = nativeAd.getVideoCoverImage().getHeight();
                    int width = nativeAd.getVideoCoverImage().getWidth();
                    AkLogUtils.debug("ks unified video w ：" + width + " h:" + height);
                    ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new ViewGroup.LayoutParams(width, height);
                    } else {
                        layoutParams.width = width;
                        layoutParams.height = height;
                    }

                    videoView.setLayoutParams(layoutParams);
                }
                // Runs only when the video view is not already inside the media view. It is first
                // detached from any previous parent, since a view can have only one parent. The
                // media view is then cleared, so the video becomes its only child.
                if (mediaView.getView().indexOfChild(videoView) < 0) {
                    if (videoView.getParent() != null) {
                        ((ViewGroup) videoView.getParent()).removeView(videoView);
                    }
                    mediaView.getView().removeAllViews();
                    mediaView.getView().addView(videoView);
                }
                break;
        }

    }

    public String getAppName() {
        // Each app getter returns an empty string instead of null and calls the SDK getter twice.
        if (nativeAd.getAppName() != null) {
            return nativeAd.getAppName();
        }
        return "";
    }

    public String getAppPackageName() {
        if (nativeAd.getAppPackageName() != null) {
            return nativeAd.getAppPackageName();
        }
        return "";
    }

    public String getAppIconUrl() {
        if (nativeAd.getAppIconUrl() != null) {
            return nativeAd.getAppIconUrl();
        }
        return "";
    }

    public String getAppPublisher() {
        if (nativeAd.getCorporationName() != null) {
            return nativeAd.getCorporationName();
        }
        return "";
    }

    public String getAppVersion() {
        if (nativeAd.getAppVersion() != null) {
            return nativeAd.getAppVersion();
        }
        return "";
    }

    /**
     * Always returns -1, because no app status is read from the ad.
     */
    public int getAppStatus() {
        return -1;
    }

    public String getAppPrivacyUrl() {
        if (nativeAd.getAppPrivacyUrl() != null) {
            return nativeAd.getAppPrivacyUrl();
        }
        return "";
    }

    public String getAppPermissionInfo() {
        if (nativeAd.getPermissionInfo() != null) {
            return nativeAd.getPermissionInfo();
        }
        return "";
    }

    public int getECPM() {
        // Non-positive values from the SDK become -1; for example, 0 gives -1 and 150 stays 150.
        if (nativeAd.getECPM() <= 0) {
            return -1;
        } else {
            return nativeAd.getECPM();
        }
    }

    public int getActionType() {
        // Interaction type 1 maps to 1, type 2 maps to 0, and any other value maps to -1.
        switch (nativeAd.getInteractionType()) {
            case 1:
                return 1;
            case 2:
                return 0;
            default:
                return -1;

        }
    }

    @Override
    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
        if (eventListener != null) {
            // Forwards the adapter and the clicked view. The last two arguments are always null
            // here.
            eventListener.onAdClick(this, view, null, null);
        }
    }

    @Override
    public void onAdShow(KsNativeAd ksNativeAd) {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public void onVideoPlayStart() {
        if (videoListener != null) {
            // Both video start and completion pass 0 as their second argument.
            videoListener.onVideoStart(this, 0);
        }
    }

    @Override
    public void onVideoPlayComplete() {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, 0);
        }
    }

    @Override
    public void onVideoPlayError(int what, int extra) {
        if (videoListener != null) {
            // Only extra is forwarded as the error code; what is dropped and the message is fixed.
            videoListener.onVideoError(this, extra, "ks unified video  error");
        }
    }

    @Override
    public void onAdRootViewShow(View view) {
        if (eventListener != null) {
            // Reports the root view becoming visible. The separate onAdShow callback handles the
            // ad's own show event.
            eventListener.onRootViewAdShow(this);
        }
    }

    @Override
    public void onAdRootViewGone(View view) {

    }
}
