/*
 * Wraps one SDK rewarded video and forwards its playback callbacks to the framework's reward
 * listener. The ad becomes showable only after markCached(), which CsjRewardAdRequester calls when
 * the SDK reports the video as cached. It stops being showable once the SDK's show callback sets
 * shown. Both isReady and onAdShow(Activity) decide this through canShow. The event and video
 * listeners are accepted but ignored, while downloads go through a CsjDownloadListener that the
 * constructor registers with the SDK.
 */
package com.ak.torch.plcsjsdk.reward;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.plcsjsdk.CsjDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public final class CsjRewardVideoAdapter extends AbstractRewardVideoAdapterImpl implements TTRewardVideoAd.RewardAdInteractionListener {

    private final TTRewardVideoAd rewardVideoAd;
    private AkRewardListener rewardListener;
    private boolean cached = false;
    private boolean shown = false;
    /**
     * Field initialisers run before the constructor body, so the helper already exists when the
     * constructor registers it with the SDK.
     */
    private final CsjDownloadListener downloadHelper = new CsjDownloadListener(getTkBean());

    public CsjRewardVideoAdapter(ReqInfo reqInfo, TTRewardVideoAd rewardVideoAd) {
        super(rewardVideoAd, reqInfo);
        rewardVideoAd.setRewardAdInteractionListener(this);
        rewardVideoAd.setDownloadListener(downloadHelper);
        this.rewardVideoAd = rewardVideoAd;
    }


    @Override
    public final void onAdShow(Activity activity) {
        // A call that fails canShow is dropped with only a log line, for example a second show
        // after the first has played.
        if (canShow()) {
            rewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public final boolean isReady() {
        return canShow();
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> listener) {
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> listener) {
    }

    @Override
    public final void setRewardAdListener(AkRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> listener) {
        downloadHelper.bindListener(listener,this);
    }

    @Override
    public final int getActionType() {
        return -1;
    }

    @Override
    public final String getAdSourceIcon() {
        return "http://images.example/d/jh/icon/csj.png";
    }

    @Override
    public final int getECPM() {
        try {
            // Same price lookup as the express adapter: a missing or non-Integer value, or a price
            // of zero or below, gives -1.
            int price = (Integer) rewardVideoAd.getMediaExtraInfo().get("price");
            return price <= 0 ? -1 : price;
        } catch (Exception e) {
            AkLogUtils.debug("csj get ecpm error : " + e);
        }
        return -1;
    }

    @Override
    public final int getAdSourceId() {
        return 9;
    }

    @Override
    public final String getAdSourceName() {
        return "穿山甲";
    }

    /**
     * Ready means cached, not null and not yet shown. Each failing case logs its own reason and
     * returns false.
     */
    private boolean canShow() {
        if (cached) {
            if (rewardVideoAd != null) {
                if (!shown) {
                    return true;
                } else {
                    AkLogUtils.debug("csj sdk rewardAd is shown");
                }
            } else {
                AkLogUtils.debug("csj sdk rewardAd is null");
            }
        } else {
            AkLogUtils.debug("csj sdk isCached: false");
        }
        return false;

    }

    //==========================视频回调
    //视频广告展示回调
    @Override
    public final void onAdShow() {
        // shown is set before the listener runs, so isReady returns false from here on.
        shown = true;
        if (rewardListener != null) {
            rewardListener.onAdShowed(null);
            // The show also reports a video state change with code 81 and position 0; completion
            // later reports 85.
            rewardListener.onVideoChanged(null, 81, 0);
        }
    }

    //视频广告的点击回调
    @Override
    public final void onAdVideoBarClick() {
        if (rewardListener != null) rewardListener.onAdClick(null, null, null);
    }

    //视频广告关闭回调
    @Override
    public final void onAdClose() {
        if (rewardListener != null) rewardListener.onAdClosed();
    }

    //视频播放完成回调
    @Override
    public final void onVideoComplete() {
        if (rewardListener != null) rewardListener.onVideoChanged(null, 85, 0);
    }

    //视频广告出错回调
    @Override
    public final void onVideoError() {
        AkLogUtils.debug("csj reward video onVideoError");
    }

    //视频广告奖励回调
    @Override
    public final void onRewardVerify(boolean isVerify, int amount, String name, int errCode, String errMsg) {
        // The reward is granted only when the SDK verifies it. The amount, name and error details
        // are not passed on.
        if (isVerify) {
            if (rewardListener != null) rewardListener.onReward();
        }
        AkLogUtils.debug("csj onRewardVerify:" + String.valueOf(isVerify));
    }


    //视频广告播放期间，用户点击了“跳过”按钮给予的回调
    @Override
    public final void onSkippedVideo() {
        AkLogUtils.debug("csj reward video onSkippedVideo");
    }


    //==========================视频回调
    public final void markCached() {
        // Called from the requester's cached callback; until then canShow returns false.
        this.cached = true;
    }


}
