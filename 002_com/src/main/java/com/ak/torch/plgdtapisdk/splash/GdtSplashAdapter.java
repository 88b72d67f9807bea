/*
 * Adapts a GDT API splash ad (SplashData) to the Torch render-splash adapter. The constructor
 * registers this object as the ad's download and event listener, and both show methods delegate to
 * SplashData. SDK show, click and close callbacks are forwarded to the RenderSplashAdEventListener
 * and the TorchCoreEventListener, in that order. Download and install progress go to the download
 * listener. The container passed to show(ViewGroup) is remembered and reported in show and click
 * callbacks in place of the view the SDK supplies.
 */
package com.ak.torch.plgdtapisdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.response.SplashData;

public final class GdtSplashAdapter extends AbstractRenderSplashAdapterImpl implements GdtApiDownloadListener, SplashEventListener {

    private TorchCoreEventListener<IRenderSplashAdapter> mEventListener;
    private TorchCoreDownloadListener<IRenderSplashAdapter> mDownloadListener;
    private RenderSplashAdEventListener mRenderSplashAdEventListener;
    private final SplashData mSplashData;
    /**
     * Set only by show(ViewGroup); after show(Activity) it stays null, so show and click callbacks
     * then report a null container.
     */
    private ViewGroup mContainer;

    public GdtSplashAdapter(ReqInfo reqInfo, SplashData splashData) {
        super(splashData,reqInfo);
        this.mSplashData = splashData;
        splashData.setDownloadListener(this);
        // SDK callbacks that arrive before the corresponding Torch listener is set see a null
        // field and are skipped.
        splashData.setEventListener(this);
    }

    @Override
    public String getAdSourceIcon(){
        return "";
    }

    @Override
    public String getAdSourceName(){
        return mSplashData.getAkSourceName();
    }

    @Override
    public int getECPM(){
        return mSplashData.getEcpm();
    }

    /**
     * Read from SplashData, unlike the reward adapter, which returns a fixed value.
     */
    @Override
    public int getActionType() {
        return mSplashData.getActionType();
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> listener){
        this.mDownloadListener = listener;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> listenr){
        this.mEventListener = listenr;
    }

    /**
     * Ignores its argument, so no Torch video listener receives anything from this adapter.
     */
    @Override
    public void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> listener){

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
            mDownloadListener.onInstallCompleted(this,apkPackageName);
        }
    }

    /**
     * A skip is reported to the render listener as a close, but the event listener gets no
     * onAdClose for it, unlike onAdClose below.
     */
    @Override
    public void onAdSkip(View view) {
        if (mRenderSplashAdEventListener != null){
            mRenderSplashAdEventListener.onAdClose();
        }
    }

    @Override
    public void show(Activity activity){
        mSplashData.show(activity);
    }

    @Override
    public void show(ViewGroup container){
        // Stored before delegating, so any show or click callback that reads mContainer sees this
        // container.
        this.mContainer = container;
        mSplashData.show(container);
    }

    @Override
    public void setRenderSplashListener(RenderSplashAdEventListener listener){
        this.mRenderSplashAdEventListener = listener;
    }

    /**
     * Both listeners receive the remembered container or this adapter, not the view argument from
     * the SDK.
     */
    @Override
    public void onAdShow(View view) {
        if (mRenderSplashAdEventListener != null){
            mRenderSplashAdEventListener.onAdShowed(mContainer);
        }

        if (mEventListener != null){
            mEventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public void onAdClick(View view) {
        if (mRenderSplashAdEventListener != null){
            mRenderSplashAdEventListener.onAdClick(mContainer);
        }

        if (mEventListener != null){
            // Passes this adapter and the container, with null for the two remaining click
            // arguments.
            mEventListener.onAdClick(this,mContainer,null,null);
        }
    }

    @Override
    public void onAdClose(View view) {
        if (mRenderSplashAdEventListener != null){
            mRenderSplashAdEventListener.onAdClose();
        }

        if (mEventListener != null){
            mEventListener.onAdClose(this);
        }
    }

    @Override
    public void onReady() {
    }
}
