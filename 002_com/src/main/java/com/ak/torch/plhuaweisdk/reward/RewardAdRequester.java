/*
 * Requests a Huawei rewarded ad and also serves as that ad's SDK listener. request runs a
 * UI-thread task and then RewardInitCallable, which creates rewardAd and registers this object as
 * its listener. When the load completes, a RewardAdapter wraps the ad and is handed to the request
 * listener and to the cache listener if one is set. All later playback events are forwarded to
 * that adapter. A load failure goes to the request listener with the SDK's code.
 */
package com.ak.torch.plhuaweisdk.reward;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;

public final class RewardAdRequester extends AbstractRewardAdRequesterServiceImpl implements RewardAdListener {

    @Override
    protected int getAdSourceId() {
        return 10;
    }

    ReqInfo reqInfo;
    AdRequestListener<AbstractRewardVideoAdapterImpl> listener;
    /**
     * Optional; set through setRewardCacheListener and told only about successful loads.
     */
    private TorchAdRewardLoaderListener rewardCacheListener;
    /**
     * Created only in onRewardAdLoaded. The playback callbacks use it without a null check, so
     * they rely on a load having succeeded first.
     */
    private RewardAdapter rewardAdapter;
    /**
     * Written by RewardInitCallable before loading starts and wrapped here once it has loaded.
     */
    RewardAd rewardAd;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRewardVideoAdapterImpl> listener) {
        this.listener = listener;
        this.reqInfo = reqInfo;
    }

    @Override
    public void request() {
        AkLogUtils.debug("HuaWeiRewardVideoRequestAdapter need request");
        Task.callonUIThread(new RewardUiCallable(this))
                .continueWith(new RewardInitCallable(this));
    }

    @Override
    public void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> rewardCacheListener) {
        this.rewardCacheListener = rewardCacheListener;
    }

    @Override
    public void setOrientation(int i) {

    }

    @Override
    public void onRewarded(Reward reward) {
        rewardAdapter.notifyReward();
    }

    @Override
    public void onRewardAdClosed() {
        rewardAdapter.notifyAdClosed();
    }

    @Override
    public void onRewardAdFailedToLoad(int errorCode) {
        listener.onRequestFailed(errorCode, "HuaWei req reward failed");
    }

    @Override
    public void onRewardAdLeftApp() {
        // Leaving the app is reported to the adapter as a click.
        rewardAdapter.notifyAdClicked();
    }

    @Override
    public void onRewardAdLoaded() {
        rewardAdapter = new RewardAdapter(reqInfo, rewardAd);
        // Success is reported before the cache listener is told, so the request listener sees the
        // adapter first.
        listener.onRequestSuccess(rewardAdapter);
        if (rewardCacheListener != null)
            rewardCacheListener.onAdCached(rewardAdapter);
    }

    @Override
    public void onRewardAdOpened() {
        // notifyAdShowed also marks the adapter as shown, after which isReady returns false.
        rewardAdapter.notifyAdShowed();
    }

    @Override
    public void onRewardAdCompleted() {
        // SDK completion and start are forwarded as the video end and video start events.
        rewardAdapter.notifyVideoEnd();
    }

    @Override
    public void onRewardAdStarted() {
        rewardAdapter.notifyVideoStart();
    }
}
