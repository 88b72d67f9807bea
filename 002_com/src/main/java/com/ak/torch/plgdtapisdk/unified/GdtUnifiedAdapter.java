/*
 * Wraps one UnifiedData from the GDT API SDK as a core unified-ad adapter. The getters read
 * straight off that data, and the SDK's event, video and download callbacks are relayed to
 * whichever core listeners have been set. The constructor registers this adapter as all three SDK
 * listeners at once, so callbacks that arrive before a core setter is called are dropped by the
 * null checks. setBuilder wraps the caller's layout in SDK views, binds the caller's subviews
 * through a UnifiedBuilder, adds a media view for video ads and hands the result to the data.
 * Click reporting later reads the root view that setBuilder stored.
 */
package com.ak.torch.plgdtapisdk.unified;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.monitor.onAdVisibleChangedListener;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.UnifiedEventListener;
import com.qihoo.gdtapi.ad.response.UnifiedData;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.view.GdtApiMediaView;
import com.qihoo.gdtapi.view.GdtApiRootView;
import com.qihoo.gdtapi.view.unified.UnifiedBuilder;

import java.lang.ref.WeakReference;
import java.util.List;

public final class GdtUnifiedAdapter extends AbstractUnifiedAdapterImpl implements onAdVisibleChangedListener,
        GdtApiDownloadListener, GdtApiVideoListener, UnifiedEventListener {
    /**
     * Set once in the constructor and also passed to the base class; every getter and the view
     * binding work on this object.
     */
    private final UnifiedData unifiedData;
    private TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    private TorchCoreEventListener<IUnifiedAdapter> eventListener;
    private TorchCoreDownloadListener<IUnifiedAdapter> downloadListener;
    private TorchVideoOption videoOption;
    /**
     * Held weakly so the adapter does not keep the activity alive; setBuilder reads it back
     * straight away to create the SDK views.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Kept after setBuilder because onAdClick reads its view and recorded touch points.
     */
    private ITorchRootView rootView;
    private ITorchMediaView mediaView;

    /**
     * sort is forwarded to the base class; the requester passes the response index, so the first
     * ad gets 0.
     */
    public GdtUnifiedAdapter(ReqInfo reqInfo, UnifiedData unifiedData, TorchVideoOption videoOption, int sort) {
        super(unifiedData, reqInfo, sort);
        this.unifiedData = unifiedData;
        this.unifiedData.setDownloadListener(this);
        this.unifiedData.setEventListener(this);
        this.unifiedData.setVideoListener(this);
        this.videoOption = videoOption;
    }

    /**
     * Left empty: setBuilder uses the option passed to the constructor, so calling this later
     * changes nothing.
     */
    @Override
    public void setVideoOption(TorchVideoOption builder) {
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IUnifiedAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public String getAdSourceName() {
        return unifiedData.getAkSourceName();
    }

    @Override
    public String getDescription() {
        return unifiedData.getDesc();
    }

    @Override
    public String getButtonText() {
        return unifiedData.getCallToAction();
    }

    @Override
    public String getTitle() {
        return unifiedData.getTitle();
    }

    @Override
    public String getAdLogo() {
        return unifiedData.getLogo();
    }

    @Override
    public List<String> getImageList() {
        return unifiedData.getImageList();
    }

    /**
     * SDK show types 10 through 13 pass through unchanged and any other value becomes -1, e.g. 12
     * gives 12 and 7 gives -1.
     */
    @Override
    public int getShowMode() {
        switch (unifiedData.getShowType()) {
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            default:
                return -1;
        }
    }


    @Override
    public String getContentImg() {
        return unifiedData.getContentImg();
    }

    @Override
    public int getImageWidth() {
        return unifiedData.getImageWidth();
    }

    @Override
    public int getImageHeight() {
        return unifiedData.getImageHeight();
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    /**
     * The activity and media view are stored even when there is no root view, but then the data
     * gets no builder at all.
     */
    @Override
    public void setBuilder(Activity activity, IUnifiedAdapter.Builder builder) {
        this.activityRef = new WeakReference<>(activity);
        this.rootView = builder.getRootView();
        this.mediaView = builder.getMediaView();
        if (rootView == null) return;

        // Registers this adapter as the root view's show listener, so the root view's visibility
        // callbacks reach this adapter.
        rootView.setShowListener(this);
        GdtApiRootView gdtRootView = new GdtApiRootView(activityRef.get());
        // bindAd and replaceRootView run before the UnifiedBuilder is filled, so the SDK root view
        // is already in place when it is bound below.
        rootView.bindAd(activityRef.get());
        rootView.replaceRootView(gdtRootView, false);

        // Each of the caller's subviews is bound to its SDK role; the builder is only built at the
        // end so a media view can still be added for video ads.
        UnifiedBuilder.Builder unifiedBuilder = UnifiedBuilder.builder();
        unifiedBuilder.bindRootView(gdtRootView);
        unifiedBuilder.bindAdSourceView(builder.getAdSourceView());
        unifiedBuilder.bindCallToActionView(builder.getCallToActionView());
        unifiedBuilder.bindContentImgView(builder.getImageView());
        unifiedBuilder.bindDescView(builder.getDescriptionView());
        unifiedBuilder.bindIconView(builder.getIconView());
        unifiedBuilder.bindTitleView(builder.getTitleView());
        // For video ads the TorchVideoOption from the constructor is copied field by field
        // (autoplay, label, sound) into the SDK's own option, which is set on the data.
        if (hasVideo()) {
            GdtApiMediaView gdtMediaView = new GdtApiMediaView(activityRef.get());
            GdtApiVideoOption gdtVideoOption = GdtApiVideoOption.builder()
                    .setAutoPlay(videoOption.isAutoPlay())
                    .setLabelText(videoOption.getLabel())
                    .setSound(videoOption.getSound())
                    .build();
            unifiedData.setVideoOption(gdtVideoOption);
            // The caller's media container is cleared so the SDK media view is its only child;
            // without a container the video option is still set but no media view is bound.
            if (mediaView != null) {
                mediaView.getView().removeAllViews();
                mediaView.getView().addView(gdtMediaView);
                unifiedBuilder.bindMediaView(gdtMediaView);
            }
        }
        // Hands over the activity argument directly, not the weak reference.
        unifiedData.setBuilder(activity, unifiedBuilder.build());
    }

    /**
     * App metadata is not read from the data: status returns 0 and the app getters below return
     * empty strings.
     */
    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public String getAppPackageName() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getAppPermissionInfo() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public int getECPM() {
        return unifiedData.getEcpm();
    }

    @Override
    public String getAppIconUrl() {
        return "";
    }

    /**
     * SDK action types 0 and 1 pass through unchanged; anything else, e.g. 2, becomes -1.
     */
    @Override
    public int getActionType() {
        int actionType = unifiedData.getActionType();
        switch (actionType) {
            case 0:
                return 0;
            case 1:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Does nothing; download state only changes through the SDK download callbacks below.
     */
    @Override
    public void changeDownloadStatus() {
    }

    @Override
    public void onAdShow(View view) {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    /**
     * Touch points come from the root view stored by setBuilder, and the event is dropped when no
     * event listener is set.
     */
    @Override
    public void onAdClick(View view) {
        if (eventListener != null) {
            eventListener.onAdClick(this, rootView.getView(), rootView.getPointDown(), rootView.getPointUp());
        }
    }

    @Override
    public void onBindFailed(int code, String msg) {

    }

    /**
     * Each video callback is forwarded with this adapter as the source, and only when a video
     * listener has been set; otherwise the event is dropped.
     */
    @Override
    public void onVideoLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public void onVideoError(int code, String msg) {
        if (videoListener != null) {
            videoListener.onVideoError(this, code, msg);
        }
    }

    @Override
    public void onVideoStart(int currentTime) {
        if (videoListener != null) {
            videoListener.onVideoStart(this, currentTime);
        }
    }

    @Override
    public void onVideoPaused(int currentTime) {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, currentTime);
        }
    }

    @Override
    public void onVideoContinue(int playTime) {
        if (videoListener != null) {
            videoListener.onVideoContinue(this, playTime);
        }
    }

    @Override
    public void onVideoCompleted(int currentTime) {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, currentTime);
        }
    }

    /**
     * Ready and close events from the SDK are ignored.
     */
    @Override
    public void onReady() {
    }

    @Override
    public void onAdClose() {
    }

    /**
     * The download callbacks map one-to-one onto the core download listener and are dropped while
     * no download listener is set.
     */
    @Override
    public void onStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, progress);
        }
    }

    /**
     * The downloaded file path is not passed on; the core listener only learns that this adapter's
     * download completed.
     */
    @Override
    public void onCompleted(String path) {
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public void onFailed(int code, String msg) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this, code, msg);
        }
    }

    @Override
    public void onCancel() {
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(this);
        }
    }

    /**
     * Pause and continue both pass the fixed value 3 to the core listener.
     */
    @Override
    public void onPause() {
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public void onContinued() {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }

    /**
     * The installed package name is forwarded exactly as the SDK gives it.
     */
    @Override
    public void onInstall(String pkg) {
        if (downloadListener != null) {
            downloadListener.onInstallCompleted(this, pkg);
        }
    }

    /**
     * Root-view visibility is reported apart from onAdShow: this calls onRootViewAdShow, while
     * onAdShow calls onAdSourceAdShow.
     */
    @Override
    public void onAdRootViewShow(View rootView) {
        if (eventListener != null) {
            eventListener.onRootViewAdShow(this);
        }
    }

    /**
     * The root view going out of sight is not reported.
     */
    @Override
    public void onAdRootViewGone(View rootView) {
    }
}
