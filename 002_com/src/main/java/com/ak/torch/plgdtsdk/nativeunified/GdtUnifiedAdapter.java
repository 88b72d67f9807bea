/*
 * Wraps a GDT native unified ad as a torch unified adapter. Most getters read straight from the
 * wrapped ad, and setBuilder binds that ad into the caller's views. The constructor makes this
 * object the ad's event listener. setBuilder registers activity lifecycle callbacks, wraps the
 * root view in a NativeAdContainer, collects the clickable views and binds video playback with
 * this object as the media listener. SDK callbacks are forwarded to the listeners stored by the
 * three setters, and each listener is null-checked, so events arriving before a listener is set
 * are dropped. Three download flags carry state between onADStatusChanged calls, and the ad is
 * destroyed on onAdClose or when the bound activity is destroyed.
 */
package com.ak.torch.plgdtsdk.nativeunified;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkInsertViewUtil;
import com.ak.torch.core.services.adplaforms.ad.IUnifiedAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.view.ITorchMediaView;
import com.ak.torch.core.services.adplaforms.view.ITorchRootView;
import com.ak.torch.plgdtsdk.ClickChecker;
import com.ak.torch.plgdtsdk.EcpmLevelHelper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * gdt广告对象
 */
public final class GdtUnifiedAdapter extends AbstractUnifiedAdapterImpl implements
        Application.ActivityLifecycleCallbacks, NativeADEventListener, NativeADMediaListener {

    /**
     * The wrapped SDK ad, which every content getter delegates to.
     */
    private NativeUnifiedADData nativeAd;

    /**
     * May be null, in which case setBuilder binds video with a default VideoOption.
     */
    private TorchVideoOption videoOption;

    /**
     * Rebuilt on each setBuilder call and handed to bindAdToView.
     */
    private List<View> clickableViews;

    /**
     * Held weakly so the adapter does not keep the activity alive; lifecycle callbacks compare
     * against it to ignore other activities.
     */
    private WeakReference<Activity> activityRef;

    private ClickChecker clickChecker;

    /**
     * Set only in onADStatusChanged and never reset here, so onDownloadStart fires at most once
     * per adapter.
     */
    private boolean downloadStarted = false;
    /**
     * Set the same way, so onDownloadCompleted fires at most once.
     */
    private boolean downloadCompleted = false;
    /**
     * Records whether the last status seen was downloading, so a pause is only reported after an
     * active download.
     */
    private boolean downloading = false;

    private ITorchRootView rootView;
    private ITorchMediaView mediaView;
    private NativeAdContainer adContainer;
    /**
     * The SDK MediaView inside the caller's media container; an existing one is reused rather than
     * replaced.
     */
    private MediaView videoMediaView;

    private TorchCoreVideoListener<IUnifiedAdapter> videoListener;
    private TorchCoreEventListener<IUnifiedAdapter> eventListener;
    private TorchCoreDownloadListener<IUnifiedAdapter> downloadListener;

    /**
     * Registering as event listener here means exposure, click and status callbacks arrive even
     * before setBuilder runs, which is why onADClicked depends on rootView having been set.
     */
    public GdtUnifiedAdapter(ReqInfo reqInfo, NativeUnifiedADData nativeAdData, TorchVideoOption videoOption, int ecpmLevel) {
        super(nativeAdData, reqInfo, ecpmLevel);
        clickChecker = new ClickChecker();
        this.nativeAd = nativeAdData;
        this.videoOption = videoOption;
        nativeAd.setNativeAdEventListener(this);
        clickableViews = new ArrayList<>();
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IUnifiedAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IUnifiedAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    public final void setEventListener(TorchCoreEventListener<IUnifiedAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final String getAdSourceName() {
        return "腾讯广告";
    }

    /** The network's logo; the other GDT adapters show the same. */
    public static final String AD_SOURCE_ICON = "http://p0.qhimg.com/d/jh_gdt/jh_gdt.png";

    @Override
    public final String getAdSourceIcon() {
        return AD_SOURCE_ICON;
    }


    @Override
    public final String getDescription() {
        return nativeAd.getDesc();
    }

    @Override
    public final String getButtonText() {
        return nativeAd.isAppAd() ? "立即下载" : "查看详情";
    }

    @Override
    public final String getTitle() {
        return nativeAd.getTitle();
    }


    @Override
    public final void onADError(AdError adError) {

    }

    @Override
    public void changeDownloadStatus() {

    }

    @Override
    public final String getAdLogo() {
        return nativeAd.getIconUrl();
    }

    @Override
    public final List<String> getImageList() {
        // Falls back to the single image URL when the SDK list is null or empty, so the result
        // always holds at least one entry.
        List<String> imageList = nativeAd.getImgList();
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        if (imageList.size() == 0) {
            imageList.add(nativeAd.getImgUrl());
        }
        return imageList;
    }

    @Override
    public final int getECPM() {
        // A positive real-time eCPM wins; otherwise, for example when it is 0, the SDK's eCPM
        // level is converted through the levels configured on the request's placement.
        int eCPM = nativeAd.getECPM();
        if (eCPM > 0) {
            AkLogUtils.debug(" gdt unified real time ECPM : " + eCPM);
            return eCPM;
        }
        return EcpmLevelHelper.getEcpmByLevel(mReqInfo.getPlSpace().eCpmLevels, nativeAd.getECPMLevel());
    }

    @Override
    public final int getActionType() {
        // 1 for app ads and 0 otherwise, the same test that picks the button text.
        return nativeAd.isAppAd() ? 1 : 0;
    }

    @Override
    public final void setBuilder(Activity activity, Builder builder) {
        activityRef = new WeakReference<>(activity);
        // Unregistering first keeps a single registration when setBuilder is called more than once
        // with the same application.
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        this.rootView = builder.getRootView();
        View titleView = builder.getTitleView();
        View descView = builder.getDescriptionView();
        View iconView = builder.getIconView();
        View imageView = builder.getImageView();
        View adSourceView = builder.getAdSourceView();
        View ctaView = builder.getCallToActionView();
        this.mediaView = builder.getMediaView();
        // Clearing first stops views from an earlier builder staying clickable.
        clickableViews.clear();
        if (titleView != null) {
            clickableViews.add(titleView);
        }
        if (descView != null) {
            clickableViews.add(descView);
        }
        if (adSourceView != null) {
            clickableViews.add(adSourceView);
        }
        if (ctaView != null) {
            clickableViews.add(ctaView);
        }
        if (iconView != null) {
            clickableViews.add(iconView);
        }
        if (imageView != null) {
            clickableViews.add(imageView);
        }
        if (null != mediaView) {
            clickableViews.add(mediaView.getView());
        }
        // The order matters: the root view is bound, replaced by the NativeAdContainer, and given
        // the logo view before bindAdToView receives the container and the clickable list.
        rootView.bindAd(activity);
        adContainer = new NativeAdContainer(rootView.getView().getContext());
        rootView.replaceRootView(adContainer, false);
        SdkLogoView logoTv = new SdkLogoView(rootView.getView().getContext());
        AkInsertViewUtil.insertRootToContentView(rootView.getView(), logoTv);
        // The logo view is clickable too and is added after all builder views.
        clickableViews.add(logoTv);
        nativeAd.bindAdToView(rootView.getView().getContext(), adContainer, new AkInsertViewUtil.GdtSdkLogoLayoutParams(), clickableViews);
        if (null != mediaView) {
            // If the caller's media container already has a MediaView as its first child, that
            // view is reused; otherwise the container is emptied and a new MediaView is added.
            View playView = mediaView.getView().getChildAt(0);
            if (playView instanceof MediaView) {
                videoMediaView = (MediaView) playView;
            } else {
                mediaView.getView().removeAllViews();
                videoMediaView = new MediaView(mediaView.getView().getContext());
                mediaView.getView().addView(videoMediaView);
            }
            if (null != videoOption) {
                // Auto-play policy is 1 when auto-play is on and 2 otherwise, and playback is
                // muted exactly when sound is off.
                nativeAd.bindMediaView(videoMediaView,
                        new VideoOption.Builder()
                                .setAutoPlayPolicy(videoOption.isAutoPlay() ? 1 : 2)
                                .setAutoPlayMuted(!videoOption.getSound()).build(), this);

            } else {
                nativeAd.bindMediaView(videoMediaView,
                        new VideoOption.Builder().build(), this);
            }
        }
    }

    @Override
    public final int getShowMode() {
        // maps the gdt ad pattern type to the torch show mode
        switch (nativeAd.getAdPatternType()) {
            // For example, pattern type 2 gives 13 and type 3 gives 12; any other type gives 10.
            case 2:
                return 13;
            case 3:
                return 12;
            default:
                return 10;
        }

    }

    @Override
    public final String getAppPackageName() {
        return "";
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public int getAppStatus() {
        // Non-app ads return -1 before the SDK status is read, which falls to the default branch
        // of onADStatusChanged.
        if (!nativeAd.isAppAd()) {
            return -1;
        }
        // maps the gdt app status to the torch app status
        switch (nativeAd.getAppStatus()) {
            // For example, SDK status 4 maps to 1, which onADStatusChanged reports as start or
            // progress; 32 maps to 2 (pause), 8 to 3 (completion), 16 to 4 (failure), and unlisted
            // values map to 0.
            case 0:
                return 0;
            case 1:
                return 6;
            case 2:
                return 7;
            case 4:
                return 1;
            case 8:
                return 3;
            case 16:
                return 4;
            case 32:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public String getAppPublisher() {
        return "";
    }

    @Override
    public String getAppPrivacyUrl() {
        return "";
    }

    @Override
    public String getAppVersion() {
        return "";
    }

    @Override
    public String getAppPermissionInfo() {
        return "";
    }

    @Override
    public void onAdClose() {
        // Destroys the ad first; callbacks are unregistered only if the activity is still
        // reachable, otherwise the method returns with them still registered.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (null != activityRef) {
            Activity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public String getAppIconUrl() {
        return "";
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady() {

    }

    @Override
    public void onVideoLoaded(int i) {
        // The int argument is not used; only the load event is forwarded.
        if (null != videoListener) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public void onVideoStart() {
        if (null != videoListener) {
            // Start, pause, resume, completion and stop are all forwarded with 0 as the second
            // argument.
            videoListener.onVideoStart(this, 0);
        }
    }

    @Override
    public void onVideoPause() {
        if (null != videoListener) {
            videoListener.onVideoPaused(this, 0);
        }
    }

    @Override
    public void onVideoResume() {
        if (null != videoListener) {
            videoListener.onVideoContinue(this, 0);
        }
    }

    @Override
    public void onVideoCompleted() {
        if (null != videoListener) {
            videoListener.onVideoCompleted(this,
                    0);
        }
    }

    @Override
    public void onVideoError(AdError adError) {
        if (null != videoListener) {
            // The SDK error's code and message are passed through unchanged.
            videoListener.onVideoError(this, adError.getErrorCode(),
                    adError.getErrorMsg());
        }
    }

    @Override
    public void onVideoStop() {
        if (null != videoListener) {
            videoListener.onVideoStop(this, 0);
        }
    }

    @Override
    public void setVideoOption(TorchVideoOption option) {

    }

    @Override
    public final void onADExposed() {
        // A single exposure is reported to the listener as both an ad-source show and a root-view
        // show.
        if (null != eventListener) {
            eventListener.onAdSourceAdShow(this);
            eventListener.onRootViewAdShow(this);
        }
    }

    @Override
    public final void onADClicked() {
        // Clicks the checker rejects never reach the listener.
        if (!clickChecker.isClickAllowed()) {
            return;
        }
        if (null != eventListener) {
            eventListener.onAdClick(this, rootView.getView(), null, null);
        }
    }

    @Override
    public final String getContentImg() {
        return nativeAd.getImgUrl();
    }

    @Override
    public final int getImageWidth() {
        return nativeAd.getPictureWidth();
    }

    @Override
    public final int getImageHeight() {
        return nativeAd.getPictureHeight();
    }

    @Override
    public final void onADStatusChanged() {
        // Works on the mapped status from getAppStatus, not the raw SDK value.
        switch (getAppStatus()) {
            case 1:
                // Set before the listener check so that later pause detection still works when no
                // download listener is attached.
                downloading = true;
                if (null == downloadListener) {
                    return;
                }
                // The first callback at progress 0 reports start; after that, every status-1
                // callback reports progress, so a second 0 gives progress 0 and a later 40 gives
                // progress 40.
                if (nativeAd.getProgress() == 0 && !downloadStarted) {
                    downloadStarted = true;
                    downloadListener.onDownloadStart(this);
                } else {
                    downloadListener.onDownloadProgress(this, nativeAd.getProgress());
                }
                break;
            case 2:
                // Repeated paused statuses give one callback, because downloading is cleared after
                // the first.
                if (null != downloadListener && downloading) {
                    downloadListener.onDownloadPaused(this, 3);
                }
                downloading = false;
                break;
            case 3:
                // Completion is reported once even if the status repeats.
                if (null != downloadListener && !downloadCompleted) {
                    downloadCompleted = true;
                    downloadListener.onDownloadCompleted(this);
                }
                downloading = false;
                break;
            case 4:
                if (null != downloadListener) {
                    // Unlike completion, failure is reported on every status-4 callback.
                    downloadListener.onDownloadFailed(this, 0, "gdt sdk download error");
                }
                downloading = false;
                break;
            // Status 6 leaves the downloading flag unchanged.
            case 6:
                break;
            default:
                downloading = false;
                break;
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Lifecycle callbacks arrive for every activity in the application, so only the bound
        // activity resumes the ad.
        if (activity != activityRef.get()) {
            return;
        }
        if (null != nativeAd) {
            nativeAd.resume();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Unregisters and destroys only for the bound activity.
        if (activity == activityRef.get()) {
            // After this call no further lifecycle callbacks reach the adapter.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if (nativeAd != null) {
                nativeAd.destroy();
            }
        }
    }

}
