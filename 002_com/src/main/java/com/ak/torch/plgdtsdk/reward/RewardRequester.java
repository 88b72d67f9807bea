/*
 * Loads one rewarded video through the SDK and acts as its listener, turning load, error, cache
 * and playback callbacks into calls on the request listener, the loader listener and the adapter
 * it builds. init must come before loadAd, because loadAd reads the space id from reqInfo and the
 * callbacks use requestListener without a null check. The ad-loaded and video-cached callbacks may
 * arrive in either order, so two flags let whichever comes second mark the adapter cached and
 * report it. Playback callbacks assume onADLoad has already created the adapter.
 */
package com.ak.torch.plgdtsdk.reward;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励类型请求器
 */
public final class RewardRequester implements RewardRequesterService, RewardVideoADListener {
    private RewardVideoAD rewardVideoAD;
    private RewardVideoAdapter rewardAdapter;
    private ReqInfo reqInfo;
    private AdRequestListener<AbstractRewardVideoAdapterImpl> requestListener;
    private TorchAdRewardLoaderListener<IRewardVideoAdapter> loaderListener;
    /**
     * Set by onADLoad; tells onVideoCached that the adapter exists before it is touched.
     */
    private final AtomicBoolean adLoaded = new AtomicBoolean(false);
    /**
     * Set by onVideoCached; lets a later onADLoad report a cache that already happened.
     */
    private final AtomicBoolean videoCached = new AtomicBoolean(false);

    @Override
    public final void setLoaderListener(TorchAdRewardLoaderListener<IRewardVideoAdapter> loaderListener) {
        this.loaderListener = loaderListener;
    }

    @Override
    public final void init(final ReqInfo reqInfo, final AdRequestListener<AbstractRewardVideoAdapterImpl> requestListener) {
        //保存监听者
        this.requestListener = requestListener;
        this.reqInfo = reqInfo;
    }

    @Override
    public final void loadAd() {
        // A new SDK object is made on every call, and the adapter built on load wraps this
        // instance.
        rewardVideoAD = new RewardVideoAD(
                ApplicationHelper.getAppContext(),
                reqInfo.getAdSourceInfo().getAdSourceSpaceId(),
                this);
        rewardVideoAD.loadAD();
    }

    @Override
    public final void onADLoad() {
        AkLogUtils.debug("GdtSDKRewardAdRequesterServiceImpl reward req success");
        //请求成功，进行构造，返回适配层
        adLoaded.set(true);
        rewardAdapter = new RewardVideoAdapter(reqInfo, rewardVideoAD);
        // Success is reported before the cache check, so the request listener receives the adapter
        // even while the video is not yet cached and isReady still returns false.
        requestListener.onRequestSuccess(rewardAdapter);
        if (videoCached.get()) {
            rewardAdapter.markCached();
            if (loaderListener != null) {
                loaderListener.onAdCached(rewardAdapter);
            }
        }
    }

    @Override
    public final void onError(AdError adError) {
        AkLogUtils.debug("GdtSDKRewardAdRequesterServiceImpl reward req failed errorCode:" + adError.getErrorCode()
                + "  errorMsg:" + adError.getErrorMsg());
        requestListener.onRequestFailed(adError.getErrorCode(), adError.getErrorMsg());
    }

    @Override
    public final void onVideoCached() {
        AkLogUtils.debug("GdtSDKRewardAdRequesterServiceImpl reward cached");
        videoCached.set(true);
        // If the video is cached before the ad loads, rewardAdapter is still null, so only the
        // flag is kept and onADLoad finishes the marking and reporting.
        if (adLoaded.get()) {
            rewardAdapter.markCached();
            if (loaderListener != null) {
                loaderListener.onAdCached(rewardAdapter);
            }
        }
    }

    @Override
    public final void onADShow() {
        rewardAdapter.notifyAdShowed();
    }

    @Override
    public final void onADExpose() {
        rewardAdapter.notifyVideoStarted();
    }

    @Override
    public final void onReward(Map<String, Object> map) {
        rewardAdapter.notifyReward();
    }

    @Override
    public final void onADClick() {
        rewardAdapter.notifyAdClicked();
    }

    @Override
    public final void onVideoComplete() {
        rewardAdapter.notifyVideoCompleted();
    }

    @Override
    public final void onADClose() {
        rewardAdapter.notifyAdClosed();
    }
}
