/*
 * Wraps one loaded KsInterstitialAd for the mediation layer and shows it. The public constructor
 * keeps the activity weakly, so show() can display the ad later without being given one; if that
 * activity is gone, show() reports a close instead. show(Activity) mutes video, registers this
 * object as the ad's interaction listener and displays the ad. SDK callbacks for click, show,
 * close and video start, end and error are then forwarded to the event and video listeners when
 * set.
 */
package com.ak.torch.plkssdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.ref.WeakReference;

/**
 * @Description 快手插屏适配器
 */
final class KsInterstitialAdapter extends AbstractInterstitialAdapterImpl implements KsInterstitialAd.AdInteractionListener {

    /**
     * Null only until the public constructor assigns it; the referent can be cleared once the
     * activity is collected.
     */
    private WeakReference<Activity> activityRef = null;

    private TorchCoreEventListener<IInterstitialAdapter> eventListener;
    private TorchCoreVideoListener<IInterstitialAdapter> videoListener;
    private final KsInterstitialAd interstitialAd;


    public KsInterstitialAdapter(Activity activity, KsInterstitialAd interstitialAd, ReqInfo reqInfo) {
        // Runs the private constructor first so the superclass and interstitialAd are set, then
        // keeps the activity weakly.
        this(interstitialAd, reqInfo);
        this.activityRef = new WeakReference<>(activity);
    }

    private KsInterstitialAdapter(KsInterstitialAd interstitialAd, ReqInfo reqInfo) {
        super(interstitialAd, reqInfo);
        this.interstitialAd = interstitialAd;
    }

    @Override
    public final void show() {
        Activity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        }
        // With no live activity the ad cannot be shown, so a close is reported at once;
        // eventListener is used without a null check on this path, so it must be set before
        // show().
        if (null == activity) {
            eventListener.onAdClose(this);
            AkLogUtils.debug("快手 开屏广告获取成功，但是显示时 没有可用上下文，所以显示失败。回调了onAdClose接口");
            return;
        }
        show(activity);
    }

    @Override
    public final void show(Activity activity) {
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
        // The listener is attached only at show time, so this adapter receives no SDK events
        // before show(Activity) runs.
        interstitialAd.setAdInteractionListener(this);
        //显示插屏广告
        interstitialAd.showInterstitialAd(activity, config);
    }

    @Override
    public final int getECPM() {
        // A non-positive eCPM becomes -1, e.g. 0 gives -1 and 120 stays 120.
        return (interstitialAd.getECPM() <= 0) ? -1 : interstitialAd.getECPM();
    }

    @Override
    public final int getActionType() {
        // SDK interaction type 1 maps to action 1 and type 2 to action 0; any other value, e.g. 3,
        // gives -1.
        switch (interstitialAd.getInteractionType()) {
            case 1:
                return 1;
            case 2:
                return 0;
        }
        return -1;
    }

    @Override
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    public final String getAdSourceName() {
        return "快手";
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> listener) {
        this.videoListener = listener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IInterstitialAdapter> listener) {
        this.eventListener = listener;
    }

    @Override
    public final void onAdClicked() {
        if (eventListener != null) {
            // The SDK callback carries no click details, so the three trailing arguments are null.
            eventListener.onAdClick(this, null, null, null);
        }
    }

    @Override
    public final void onAdShow() {
        if (null != eventListener) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final void onAdClosed() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public final void onPageDismiss() {
        // Only logged, with the ad source id taken from the superclass's mReqInfo.
        AkLogUtils.debug("快手 插屏广告点击 onPageDismiss（聚合没有该回调） posId : " + mReqInfo.getAdSourceInfo().getAdSourceId());
    }

    @Override
    public final void onVideoPlayError(int code, int extra) {
        if (videoListener != null) {
            // The extra code goes into the message slot as text, e.g. extra 5 becomes "5".
            videoListener.onVideoError(this, code, String.valueOf(extra));
        }
    }

    @Override
    public final void onVideoPlayEnd() {
        if (videoListener != null) {
            // Position 0 is passed on stop and on start because these SDK callbacks have no
            // position argument.
            videoListener.onVideoStop(this, 0);
        }
    }

    @Override
    public final void onVideoPlayStart() {
        if (videoListener != null) {
            videoListener.onVideoStart(this, 0);
        }
    }

    @Override
    public final void onSkippedAd() {
        // Only logged; skipping is not reported to any listener.
        AkLogUtils.debug("快手 插屏广告点击 onSkippedAd()（聚合没有回调） posId : " + mReqInfo.getAdSourceInfo().getAdSourceId());
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> listener) {
    }
}
