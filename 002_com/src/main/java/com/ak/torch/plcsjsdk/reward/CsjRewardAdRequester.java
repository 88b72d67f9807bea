/*
 * Requests one rewarded video from the SDK and exposes it as a CsjRewardVideoAdapter. request()
 * chains CsjRewardSdkInitCallable and CsjRewardInitCallable through Task; the second step reads
 * reqInfo and orientation and loads with this object as the listener. A successful load creates
 * the adapter and reports it straight away. The later cached callback marks that same adapter as
 * cached, which is what makes it showable, and notifies the optional cache listener. Errors are
 * passed to CsjRewardErrorCallable through Task.callInBackground.
 */
package com.ak.torch.plcsjsdk.reward;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRewardAdRequesterServiceImpl;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public final class CsjRewardAdRequester extends AbstractRewardAdRequesterServiceImpl implements TTAdNative.RewardVideoAdListener {

    ReqInfo reqInfo;
    /**
     * CsjRewardInitCallable reads this for the ad slot, so setOrientation must be called before
     * request.
     */
    int orientation;
    TTAdNative ttAdNative;
    protected AdRequestListener<AbstractRewardVideoAdapterImpl> adRequestListener;
    private TorchAdRewardLoaderListener rewardCacheListener;
    /**
     * Keeps the adapter from the last load so the cached callback can mark it. That callback needs
     * onRewardVideoAdLoad to have run first.
     */
    private CsjRewardVideoAdapter rewardVideoAdapter;

    @Override
    protected final void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRewardVideoAdapterImpl> adRequestListener) {
        this.reqInfo = reqInfo;
        this.adRequestListener = adRequestListener;
    }


    @Override
    public final void request() {
        AkLogUtils.debug("CSJRewardVideoRequestAdapter reward need request");
        Task.callonUIThread(new CsjRewardSdkInitCallable(this)).
                continueWith(new CsjRewardInitCallable(this));
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        AkLogUtils.debug("CSJRewardAdRequesterServiceImpl reward req failed  errorCode:" + errorCode + "   errorMsg:" + errorMsg);
        // The failure is reported from a background task instead of on the SDK's callback thread.
        Task.callInBackground(new CsjRewardErrorCallable(this, errorCode, errorMsg));
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd rewardAd) {
        AkLogUtils.debug("CSJRewardAdRequesterServiceImpl reward req success ");
        rewardVideoAdapter = new CsjRewardVideoAdapter(reqInfo, rewardAd);
        // adRequestListener is called without a null check, so onInit must have supplied it.
        adRequestListener.onRequestSuccess(rewardVideoAdapter);
    }

    @Override
    public final void onRewardVideoCached() {
    }

    @Override
    public final void onRewardVideoCached(TTRewardVideoAd rewardAd) {
        AkLogUtils.debug("CSJRewardAdRequesterServiceImpl reward cached ");
        rewardVideoAdapter.markCached();
        // The cache listener is optional; the adapter is marked as cached whether or not a
        // listener is set.
        if (rewardCacheListener != null) rewardCacheListener.onAdCached(rewardVideoAdapter);
    }

    @Override
    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public final void setRewardCacheListener(TorchAdRewardLoaderListener listener) {
        this.rewardCacheListener = listener;
    }

    @Override
    protected final int getAdSourceId() {
        return 9;
    }
}
