/*
 * Wraps a loaded rewarded video so the mediation layer can check readiness, show it, read its
 * price and hear its events. RewardRequester builds it on load, calls markCached once both load
 * and cache have happened, and forwards each playback callback to one notify method, which passes
 * it on to the reward listener if one is set. Readiness needs the cached flag, an SDK object that
 * has not been shown, and an expiry still more than a second away.
 */
package com.ak.torch.plgdtsdk.reward;

import android.app.Activity;
import android.os.SystemClock;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.plgdtsdk.EcpmLevelHelper;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * 广点通的激励视频适配器
 */
public final class RewardVideoAdapter extends AbstractRewardVideoAdapterImpl {
    private RewardVideoAD rewardVideoAD;
    private AkRewardListener rewardListener;
    private boolean cached = false;

    public RewardVideoAdapter(ReqInfo reqInfo, RewardVideoAD videoAD) {
        super(videoAD, reqInfo);
        this.rewardVideoAD = videoAD;
    }

    @Override
    public boolean isReady() {
        return isAdAvailable();
    }

    @Override
    public void onAdShow(Activity activity) {
        // When the ad is not available, showing is skipped silently and the caller gets no
        // callback.
        if (isAdAvailable()) {
            rewardVideoAD.showAD(activity);
        }
    }

    @Override
    public void setRewardAdListener(AkRewardListener adListener) {
        rewardListener = adListener;
    }

    @Override
    public int getECPM() {
        int price = rewardVideoAD.getECPM();// 判断ecpm是否为正常值
        if (price > 0) {
            AkLogUtils.debug(" gdt reward real time ECPM : " + price);
        } else {
            // Otherwise the zero or negative SDK value is replaced by mapping the SDK's ECPM level
            // through the levels configured on the placement space.
            price = EcpmLevelHelper.getEcpmByLevel(
                    mReqInfo.getPlSpace().eCpmLevels, rewardVideoAD.getECPMLevel());
        }
        return price;
    }

    public void notifyAdShowed() {
        AkLogUtils.debug("GdtSDKRewardAdRequesterServiceImpl reward cached");
        if (rewardListener != null) {
            rewardListener.onAdShowed(null);
        }
    }

    public void notifyVideoStarted() {
        if (rewardListener != null) {
            // The second argument is a fixed event code; notifyVideoCompleted sends 85 through the
            // same method.
            rewardListener.onVideoChanged(null, 81, 0);
        }
    }

    public void notifyReward() {
        AkLogUtils.debug("GdtSDKRewardAdRequesterServiceImpl reward get reward");
        if (rewardListener != null) {
            rewardListener.onReward();
        }
    }

    public void notifyAdClicked() {
        if (rewardListener != null) {
            rewardListener.onAdClick(null, null, null);
        }
    }

    public void notifyVideoCompleted() {
        if (rewardListener != null) {
            rewardListener.onVideoChanged(null, 85, 0);
        }
    }

    public void notifyAdClosed() {
        if (rewardListener != null) {
            rewardListener.onAdClosed();
        }
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getAdSourceIcon() {
        return "http://cdn.example/d/jh_gdt/jh_gdt.png";
    }

    @Override
    public String getAdSourceName() {
        return "\u817e\u8baf\u5e7f\u544a";
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> listener) {
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> listener) {
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> listener) {
    }

    /**
     * 标记已经缓存完成
     */
    public void markCached() {
        // Never reset; once the ad has been shown, the hasShown check keeps isAdAvailable false
        // instead.
        cached = true;
    }

    /**
     * 当前视频激励是否可用
     *
     * @return 可用
     */
    private boolean isAdAvailable() {
        if (cached) {
            if (rewardVideoAD != null) {
                AkLogUtils.debug("gdt sdk RewardVideo Expiretime:"
                        + rewardVideoAD.getExpireTimestamp() + "   elapsedRealtime:"
                        + SystemClock.elapsedRealtime());
                if (!rewardVideoAD.hasShown()) {
                    AkLogUtils.debug("gdt sdk RewardVideo Expiretime:"
                            + rewardVideoAD.getExpireTimestamp() + "   elapsedRealtime:"
                            + SystemClock.elapsedRealtime());
                    // A one-second margin is kept before expiry: with an expire timestamp of
                    // 50000, the ad is available at elapsed time 48999 but not at 49000.
                    if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
                        return true;
                    } else {
                        AkLogUtils.debug("gdt sdk RewardVideo Expire");
                    }
                } else {
                    AkLogUtils.debug("gdt sdk RewardVideo has shown");
                }
            } else {
                AkLogUtils.debug("gdt sdk RewardVideo is null");
            }
        } else {
            AkLogUtils.debug("gdt sdk RewardVideo is not cached");
        }
        // Each failed check logs its reason and falls through to this false.
        return false;
    }

}
