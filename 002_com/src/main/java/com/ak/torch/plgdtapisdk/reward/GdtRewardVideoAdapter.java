/*
 * Adapts a GDT API reward-video ad (RewardData) to the Torch mediation reward-video adapter. The
 * constructor registers this object as the ad's event, video and download listener, so SDK
 * callbacks arrive in the on* methods here. Each callback is forwarded to whichever Torch listener
 * is set: cache results go to the loader listener given at construction, while reward, show,
 * click, close and video state go to the AkRewardListener. Download and install progress go to the
 * download listener. Nothing is queued, so a listener set after an event fires never sees that
 * event.
 */
package com.ak.torch.plgdtapisdk.reward;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardLoaderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRewardVideoAdapterImpl;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.RewardEventListener;
import com.qihoo.gdtapi.ad.response.RewardData;

public final class GdtRewardVideoAdapter extends AbstractRewardVideoAdapterImpl implements GdtApiDownloadListener,GdtApiVideoListener, RewardEventListener {

    /**
     * Set by setRewardAdListener and null until then; reward, show, click, close and video
     * callbacks are dropped while it is null.
     */
    private AkRewardListener mAkRewardListener;
    private final RewardData mRewardData;
    /**
     * Set by setDownloadListener; download and install callbacks are dropped while it is null.
     */
    private TorchCoreDownloadListener<IRewardVideoAdapter> mDownloadListener;
    /**
     * May be null, in which case cache success and failure are not reported to anyone.
     */
    private final TorchAdRewardLoaderListener<IRewardVideoAdapter> mAdRewardLoadListener;

    public GdtRewardVideoAdapter(ReqInfo reqInfo, RewardData rewardData, TorchAdRewardLoaderListener<IRewardVideoAdapter> adRewardLoadListener) {
        super(rewardData,reqInfo);
        this.mRewardData = rewardData;
        this.mAdRewardLoadListener = adRewardLoadListener;
        // Any SDK callback that arrives before the matching Torch listener is set finds a null
        // field and is skipped.
        rewardData.setEventListener(this);
        rewardData.setVideoListener(this);
        rewardData.setDownloadListener(this);
    }

    @Override
    public void onAdShow(Activity activity) {
        // Showing is left to RewardData; this adapter learns the outcome only through the listener
        // callbacks registered in the constructor.
        mRewardData.onAdShow(activity);
    }

    @Override
    public int getActionType() {
        // Fixed at -1 rather than read from the ad, unlike the splash adapter, which asks
        // SplashData.
        return -1;
    }

    @Override
    public boolean isReady(){
        return mRewardData.isReady();
    }

    @Override
    public void setRewardAdListener(AkRewardListener listener){
        this.mAkRewardListener = listener;
    }

    /**
     * Ignores its argument, so a Torch event listener gets no callbacks from this adapter; the
     * same holds for setVideoListener below.
     */
    @Override
    public void setEventListener(TorchCoreEventListener<IRewardVideoAdapter> listener){

    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRewardVideoAdapter> listener){

    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRewardVideoAdapter> listener){
        this.mDownloadListener = listener;
    }

    @Override
    public String getAdSourceIcon(){
        // No icon is taken from the ad; callers always get an empty string.
        return "";
    }

    @Override
    public String getAdSourceName(){
        return mRewardData.getAkSourceName();
    }

    @Override
    public int getECPM(){
        return mRewardData.getEcpm();
    }

    @Override
    public void onReady() {
    }

    /**
     * Hands this adapter itself to the loader listener, so the loader receives a ready
     * IRewardVideoAdapter instance.
     */
    @Override
    public void onAdCachedSuccess() {
        if (mAdRewardLoadListener != null){
            mAdRewardLoadListener.onAdCached(this);
        }
    }

    @Override
    public void onAdCachedFailed(int code, String message) {
        if (mAdRewardLoadListener != null){
            mAdRewardLoadListener.onAdCachedFailed(code,message);
        }
    }

    @Override
    public void onReward() {
        if (mAkRewardListener != null){
            mAkRewardListener.onReward();
        }
    }

    @Override
    public void onAdShow(View view) {
        if (mAkRewardListener != null){
            mAkRewardListener.onAdShowed(view);
        }
    }

    @Override
    public void onAdClick(View view) {
        if (mAkRewardListener != null){
            // Forwards the clicked view, with null for the two remaining click arguments.
            mAkRewardListener.onAdClick(view,null,null);
        }
    }

    @Override
    public void onAdClose(View view) {
        if (mAkRewardListener != null){
            mAkRewardListener.onAdClosed();
        }
    }

    @Override
    public void onVideoLoad() {

    }

    /**
     * The SDK's error code and message are not forwarded; the listener gets state 84 with position
     * 0 and no view.
     */
    @Override
    public void onVideoError(int code, String msg) {
        if (mAkRewardListener != null){
            mAkRewardListener.onVideoChanged(null,84,0);
        }
    }

    /**
     * Video callbacks map to fixed state codes for onVideoChanged: start 81, pause 82, continue
     * 83, complete 85. The SDK's int argument is passed through unchanged as the third value.
     */
    @Override
    public void onVideoStart(int i) {
        if (mAkRewardListener != null){
            mAkRewardListener.onVideoChanged(null,81,i);
        }
    }

    @Override
    public void onVideoPaused(int i) {
        if (mAkRewardListener != null){
            mAkRewardListener.onVideoChanged(null,82,i);
        }
    }

    @Override
    public void onVideoContinue(int i) {
        if (mAkRewardListener != null){
            mAkRewardListener.onVideoChanged(null,83,i);
        }
    }

    @Override
    public void onVideoCompleted(int i) {
        if (mAkRewardListener != null){
            mAkRewardListener.onVideoChanged(null,85,i);
        }
    }

    @Override
    public void onStart() {
        if (mDownloadListener != null){
            mDownloadListener.onDownloadStart(this);
        }
    }

    @Override
    public void onProgress(int progress) {
        if (mDownloadListener != null){
            mDownloadListener.onDownloadProgress(this,progress);
        }
    }

    /**
     * Only completion is reported; the local APK path is not passed on.
     */
    @Override
    public void onCompleted(String apkLocalPath) {
        if (mDownloadListener != null){
            mDownloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public void onFailed(int code, String message) {
        if (mDownloadListener != null){
            mDownloadListener.onDownloadFailed(this,code,message);
        }
    }

    @Override
    public void onCancel() {
        if (mDownloadListener != null){
            mDownloadListener.onDownloadCanceled(this);
        }
    }

    /**
     * Pause and continue both pass a fixed 3 as the second argument.
     */
    @Override
    public void onPause() {
        if (mDownloadListener != null){
            mDownloadListener.onDownloadPaused(this,3);
        }
    }

    @Override
    public void onContinued() {
        if (mDownloadListener != null){
            mDownloadListener.onDownloadContinued(this,3);
        }
    }

    @Override
    public void onInstall(String apkPackageName) {
        if (mDownloadListener != null){
            // The installed package name is passed through as given by the SDK.
            mDownloadListener.onInstallCompleted(this,apkPackageName);
        }
    }
}
