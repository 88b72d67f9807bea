package com.ak.torch.plgdtapisdk.reward;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;
import com.qihoo.gdtapi.GdtApiSDK;
import com.qihoo.gdtapi.ad.ad.RewardAd;
import com.qihoo.gdtapi.ad.listener.RewardAdListener;
import com.qihoo.gdtapi.ad.response.RewardData;

import java.util.concurrent.Callable;

/**
 * GDT API reward requester: initializes the source on the UI thread, then RewardInitTask loads the
 * reward ad, which reaches the core as a GdtRewardVideoAdapter.
 */
public final class GdtAdSource extends AbstractRewardAdRequesterServiceImpl implements RewardAdListener {
    private ReqInfo reqInfo;
    private AdRequestListener<AbstractRewardVideoAdapterImpl> listener;
    private TorchAdRewardLoaderListener<IRewardVideoAdapter> rewardCacheListener;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRewardVideoAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
    }

    @Override
    public void setRewardCacheListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> listener) {
        rewardCacheListener = listener;
    }

    @Override
    public void setOrientation(int orientation) {
    }

    @Override
    public void request() {
        Task.callonUIThread((Callable<Void>) () -> {
            if (!isAdSourceInit()) {
                initAdSource();
            }
            return null;
        }).continueWith(new RewardInitTask(this));
    }

    static void loadAd(GdtAdSource source) {
        RewardAd rewardAd = GdtApiSDK.getRewardAd(source.reqInfo.getPlSpace().plSpaceId);
        rewardAd.setAdLoadCallback(source);
        rewardAd.loadAd();
    }

    @Override
    public void onRequestSuccess(RewardData rewardData) {
        if (listener != null) {
            listener.onRequestSuccess(new GdtRewardVideoAdapter(reqInfo, rewardData, rewardCacheListener));
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (listener != null) {
            listener.onRequestFailed(code, msg);
        }
    }

    @Override
    protected int getAdSourceId() {
        return 2;
    }
}
