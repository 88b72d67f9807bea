/*
 * Wraps a Huawei RewardAd for the mediation core. It decides whether the ad can be shown, shows
 * it, and forwards SDK events relayed by RewardAdRequester to the AkRewardListener. Availability
 * depends on two pieces of state: the ad must be non-null and must not yet be marked shown.
 * rewardShown becomes true only when the showed event arrives while a reward listener is
 * registered. onAdShow also ignores calls that come within 2000 ms of the last accepted one. The
 * notify methods do nothing until setRewardAdListener supplies a listener.
 */
package com.ak.torch.plhuaweisdk.reward;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.util.AkTimeUtils;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.huawei.hms.ads.reward.RewardAd;

public final class RewardAdapter extends AbstractRewardVideoAdapterImpl {
    private AkRewardListener rewardListener;
    /**
     * Time of the last accepted show attempt; starting at 0 lets the first call through the
     * throttle.
     */
    private long lastShowTime = 0;
    /**
     * Never reset, so once set to true the ad is never reported available again.
     */
    private boolean rewardShown = false;
    private RewardAd rewardAd;

    public RewardAdapter(ReqInfo reqInfo, RewardAd rewardAd) {
        super(rewardAd, reqInfo);
        this.rewardAd = rewardAd;
    }

    @Override
    public boolean isReady() {
        // Readiness comes only from local state; the SDK is not asked whether the ad has loaded.
        return isRewardAvailable();
    }

    @Override
    public void onAdShow(Activity activity) {
        long currentTime = AkTimeUtils.getCurrentTimeMillis();
        // Example: an attempt accepted at 10000 ms blocks a call at 11500 ms (difference 1500 <
        // 2000), but one at 12000 ms (difference 2000) goes through.
        if (currentTime - lastShowTime < 2000) {
            AkLogUtils.debug("HuaWeiSdkRewardVideoRequestAdapter show frequency");
            return;
        }
        // Updated before the availability check, so an attempt that finds the ad unavailable still
        // starts a new 2-second window.
        lastShowTime = currentTime;
        if (isRewardAvailable()) {
            rewardAd.show();
        }
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> listener) {

    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> listener) {

    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> listener) {

    }

    @Override
    public void setRewardAdListener(AkRewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public String getAdSourceName() {
        return "华为";
    }

    @Override
    public int getECPM() {
        return -1;
    }

    private boolean isRewardAvailable() {
        if (rewardAd != null) {
            // A shown ad is treated as used up, so isReady and onAdShow both refuse it.
            if (rewardShown) {
                AkLogUtils.debug("huawei sdk rewardAd is shown");
                return false;
            }
            return true;
        } else {
            AkLogUtils.debug("huawei sdk rewardAd is null");
            return false;
        }
    }

    public void notifyAdClosed() {
        if (rewardListener != null)
            rewardListener.onAdClosed();
    }

    public void notifyAdClicked() {
        if (rewardListener != null)
            rewardListener.onAdClick(null, null, null);
    }

    public void notifyReward() {
        if (rewardListener != null)
            rewardListener.onReward();
    }

    public void notifyAdShowed() {
        if (rewardListener != null) {
            rewardListener.onAdShowed(null);
            // Set only inside the listener check; with no listener registered, the ad stays
            // available after being shown.
            rewardShown = true;
        }
    }

    public void notifyVideoEnd() {
        if (rewardListener != null)
            rewardListener.onVideoChanged(null, 85, 0);
    }

    public void notifyVideoStart() {
        if (rewardListener != null)
            rewardListener.onVideoChanged(null, 81, 0);
    }
}
