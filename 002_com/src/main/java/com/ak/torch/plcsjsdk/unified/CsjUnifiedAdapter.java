/*
 * Adapts a loaded feed ad from the ad SDK to the mediation layer's unified native ad interface.
 * The getters turn the SDK's text, images, interaction type and image mode into the layer's codes.
 * setBuilder binds the ad to views that the host supplies: it collects the clickable views,
 * registers the root view for interaction and, for video ads, moves the SDK's player view into the
 * media view. SDK interaction, video and visibility callbacks are then forwarded to the event and
 * video listeners when those are set.
 */
package com.ak.torch.plcsjsdk.unified;

import android.app.Activity;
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
import com.ak.torch.plcsjsdk.CsjDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CsjUnifiedAdapter extends AbstractUnifiedAdapterImpl implements onAdVisibleChangedListener, TTFeedAd.VideoAdListener, TTNativeAd.AdInteractionListener {

    private final TTFeedAd feedAd;
    /**
     * Rebuilt on every setBuilder call and handed to the SDK at registration.
     */
    private List<View> clickViews;
    private ITorchRootView rootView;
    private ITorchMediaView mediaView;
    private TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    private TorchCoreEventListener<IUnifiedAdapter> eventListener;
    private final CsjDownloadListener adSource;
    /**
     * Keeps the download listener from being registered again when setBuilder runs more than once
     * for the same ad.
     */
    private boolean downloadListenerSet = false;
    /**
     * The SDK's video view, fetched on the first video bind and reused on every later bind.
     */
    private View adView;

    public CsjUnifiedAdapter(ReqInfo tkBean, TTFeedAd csjUnifiedBean, int width) {
        super(csjUnifiedBean, tkBean, width);
        this.feedAd = csjUnifiedBean;
        this.clickViews = new ArrayList<>();
        this.adSource = new CsjDownloadListener(getTkBean());
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> downloadListener) {
        adSource.bindListener(downloadListener, this);
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IUnifiedAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final String getDescription() {
        return feedAd.getDescription();
    }

    @Override
    public final String getButtonText() {
        return feedAd.getButtonText();
    }

    @Override
    public final String getTitle() {
        return feedAd.getTitle();
    }

    @Override
    public final String getAdLogo() {
        // Requires the ad to carry an icon image, because a null icon would throw here.
        return feedAd.getIcon().getImageUrl();
    }

    @Override
    public final List<String> getImageList() {
        List<TTImage> imageList = feedAd.getImageList();
        List<String> tkImageList = new ArrayList<>();
        // A null or empty SDK list gives an empty list, never null, so callers only need a size
        // check.
        if (imageList != null && imageList.size() > 0) {
            int length = imageList.size();
            for (int i = 0; i < length; i++) {
                tkImageList.add(imageList.get(i).getImageUrl());
            }
        }
        return tkImageList;
    }

    @Override
    public final String getContentImg() {
        int showMode = getShowMode();
        // 视频取封面图，图片取第一张
        if (showMode == 10 || showMode == 11) {
            // Modes 10 and 11 come from SDK image modes 3 and 2; with no images this returns an
            // empty string.
            List<String> images = getImageList();
            return images.size() == 0 ? "" : images.get(0);
        }
        if (getShowMode() == 13) {
            // Mode 13 is SDK image mode 5; a missing cover gives an empty string rather than null.
            if (feedAd.getVideoCoverImage() == null) {
                return "";
            }
            return feedAd.getVideoCoverImage().getImageUrl();
        }
        return "";
    }

    @Override
    public final int getActionType() {
        // Maps the SDK interaction type to the layer's action code: 4 gives 1, 2 gives 2, 3 gives
        // 0, and any other value, such as 5, gives -1.
        switch (feedAd.getInteractionType()) {
            case 4:
                return 1;
            case 2:
                return 2;
            case 3:
                return 0;
        }
        return -1;
    }

    @Override
    public final int getECPM() {
        // Starts at -1 so any failure below still returns -1; a price of 0 or less is also
        // reported as -1, so only a positive price such as 120 is passed through.
        int price = -1;
        try {
            Map<String, Object> mediaExtraInfo = feedAd.getMediaExtraInfo();
            // A null map, or a missing key that unboxes null, throws, and so does a non-Integer
            // value; the catch logs the exception.
            price = (int) mediaExtraInfo.get("price");
            if (price <= 0) {
                return -1;
            }
        } catch (Exception e) {
            AkLogUtils.debug("csj get ecpm error : " + e);
        }
        return price;
    }

    @Override
    public final int getShowMode() {
        // SDK image mode 2 maps to 11, 3 to 10, 4 to 12 and 5 to 13, and any other mode gives -1;
        // 13 is the video case that getContentImg and setBuilder check.
        switch (feedAd.getImageMode()) {
            case 2:
                return 11;
            case 3:
                return 10;
            case 4:
                return 12;
            case 5:
                return 13;
            default:
                return -1;
        }
    }

    @Override
    public final int getAppStatus() {
        // Only action code 1, which comes from SDK interaction type 4, reports status 0; every
        // other code reports -1.
        return getActionType() == 1 ? 0 : -1;
    }

    @Override
    public final String getAdSourceIcon() {
        return "http://static.example/d/jh/icon/csj.png";
    }

    @Override
    public final String getAdSourceName() {
        return "穿山甲";
    }


    /**
     * 内容图片layout的 ImageWidth
     */
    @Override
    public final int getImageWidth() {
        // The first image's width stands for the layout; 0 means there is no image to measure.
        int width = 0;
        List<TTImage> imageList = feedAd.getImageList();
        if (imageList != null && imageList.size() > 0) {
            width = imageList.get(0).getWidth();
        }
        return width;
    }

    @Override
    public final int getImageHeight() {
        // Uses the same rule as the width: the first image's height, or 0.
        int height = 0;
        List<TTImage> imageList = feedAd.getImageList();
        if (imageList != null && imageList.size() > 0) {
            height = imageList.get(0).getHeight();
        }
        return height;
    }

    @Override
    public final String getAppVersion() {
        return "";
    }

    @Override
    public final String getAppPublisher() {
        return "";
    }

    @Override
    public final String getAppName() {
        return "";
    }

    @Override
    public final String getAppPackageName() {
        return "";
    }

    @Override
    public final String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public final String getAppPermissionInfo() {
        return "";
    }

    @Override
    public final String getAppIconUrl() {
        return "";
    }


    @Override
    public final void setVideoOption(TorchVideoOption option) {

    }


    @Override
    public final void setBuilder(Activity activity, IUnifiedAdapter.Builder builder) {
        // The root view reports visibility changes back to this adapter, which forwards
        // onAdRootViewShow to the event listener.
        rootView = builder.getRootView();
        rootView.setShowListener(this);
        View titleView = builder.getTitleView();
        View descriptionView = builder.getDescriptionView();
        View adSourceView = builder.getAdSourceView();
        View callToActionView = builder.getCallToActionView();
        View iconView = builder.getIconView();
        View imageView = builder.getImageView();
        mediaView = builder.getMediaView();

        //每次绑定的时候清理掉原来的
        clickViews.clear();

        // Each optional view the builder supplies becomes clickable, and unset ones are skipped.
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
            // The media view's own view is clickable, and that view also hosts the video player
            // added further down.
            clickViews.add(mediaView.getView());
        }

        if (!downloadListenerSet) {
            feedAd.setDownloadListener(adSource);   // 注册下载监听器
            downloadListenerSet = true;
        }

        // Set again on every bind so that video callbacks reach this adapter.
        feedAd.setVideoAdListener(this);

        rootView.bindAd(activity);
        rootView.replaceRootView(null, false);

        List<View> creativeViewList = new ArrayList<>();

        // The root view is the SDK's container and the only entry in the first view list, while
        // the collected clickViews go in the second list.
        creativeViewList.add(rootView.getView());
        // 触发创意广告的viewGroup
        feedAd.registerViewForInteraction(rootView.getView(), creativeViewList, clickViews, this);


        // 单独处理csj视频
        if (getShowMode() == 13) {
            // Video ads need a media view to host the player; without one, no player view is
            // attached.
            if (mediaView != null) {
                //视频播放
                if (adView == null) {
                    // Fetched only once, so later binds reuse this view even when the builder
                    // supplies a new media view.
                    adView = feedAd.getAdView();
                    int adViewWidth = feedAd.getAdViewWidth();
                    int adViewHeight = feedAd.getAdViewHeight();
                    AkLogUtils.debug("csj unified video w ："+adViewWidth+" h:"+adViewHeight);
                    if (adView != null) {
                        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                        if (layoutParams == null) {
                            // The SDK's reported size overrides any existing layout size, so a
                            // reported 720 by 405 becomes the view's fixed size.
                            layoutParams = new ViewGroup.LayoutParams(adViewWidth, adViewHeight);
                        } else {
                            layoutParams.width = adViewWidth;
                            layoutParams.height = adViewHeight;
                        }
                        adView.setLayoutParams(layoutParams);
                    }
                }
                // When the player view already sits in this media view, nothing moves, so
                // rebinding the same views leaves playback alone. Otherwise the view is detached
                // from its old parent, because a view can have only one parent, and it replaces
                // whatever the media view held.
                if (adView != null && mediaView.getView().indexOfChild(adView) < 0) {
                    if (adView.getParent() != null) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    mediaView.getView().removeAllViews();
                    mediaView.getView().addView(adView);
                }
            }
        }
    }

    @Override
    public final void onAdClicked(View view, TTNativeAd ttNativeAd) {
        if (eventListener != null) {
            eventListener.onAdClick(this, view, null, null);
        }
    }

    @Override
    public final void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if (eventListener != null) {
            eventListener.onAdCreativeClick(this, view, null, null);
        }
    }

    @Override
    public final void onAdShow(TTNativeAd ttNativeAd) {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final void onAdRootViewShow(View view) {
        if (eventListener != null) {
            eventListener.onRootViewAdShow(this);
        }
    }

    @Override
    public final void onAdRootViewGone(View view) {

    }

    @Override
    public final void changeDownloadStatus() {
        // Ads without a download controller get no effect from this call.
        if (feedAd.getDownloadStatusController() != null) {
            feedAd.getDownloadStatusController().changeDownloadStatus(); //暂停/开始
        }
    }

    @Override
    public final void onVideoLoad(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public final void onVideoError(int errorCode, int extraCode) {
        if (videoListener != null) {
            // The listener receives the SDK's extra code as its error code.
            videoListener.onVideoError(this, extraCode, "csj video  error");
        }
    }

    @Override
    public final void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            // Start, pause and resume all report position 0, since progress updates are not
            // tracked here.
            videoListener.onVideoStart(this, 0);
        }
    }

    @Override
    public final void onProgressUpdate(long progress, long duration) {

    }

    @Override
    public final void onVideoAdPaused(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, 0);
        }
    }

    @Override
    public final void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            videoListener.onVideoContinue(this, 0);
        }
    }

    @Override
    public final void onVideoAdComplete(TTFeedAd ttFeedAd) {
        if (videoListener != null) {
            // The SDK's video duration is cast to int for the completed callback, dropping any
            // fraction.
            videoListener.onVideoCompleted(this, (int) ttFeedAd.getVideoDuration());
        }
    }


    @Override
    public final void onAdClose() {

    }
}
