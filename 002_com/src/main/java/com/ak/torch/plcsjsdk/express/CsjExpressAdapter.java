/*
 * Wraps one SDK express ad as a framework express adapter and translates the SDK's callbacks into
 * the framework's render, event, video and download listeners. The constructor registers this
 * object as the ad's interaction and video listener. It also installs a CsjDownloadListener built
 * from getTkBean(), so SDK events reach this object from the moment it is created. render()
 * attaches the dislike callback, asks the SDK to render and returns the SDK's view; the render
 * outcome is reported through onRenderSuccess or onRenderFail. Listeners may be set at any time,
 * and each callback drops its event while the matching listener is still null.
 */
package com.ak.torch.plcsjsdk.express;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.plcsjsdk.CsjDownloadListener;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class CsjExpressAdapter extends AbstractExpressAdapterImpl implements TTAdDislike.DislikeInteractionCallback,
        TTNativeExpressAd.ExpressAdInteractionListener, TTNativeExpressAd.ExpressVideoAdListener {

    private final TTNativeExpressAd mTTNativeExpressAd;
    private TorchCoreRenderListener<IExpressAdapter> mAkExpressAdListener;
    private TorchCoreEventListener<IExpressAdapter> mTkNativeAdListener;
    private TorchCoreVideoListener<IExpressAdapter> mAkVideoStateListener;
    private final CsjDownloadListener downloadHelper;


    /**
     * listPos is the ad's index in the batch that was loaded, and it is handed up to the
     * superclass.
     */
    public CsjExpressAdapter(ReqInfo reqInfo, TTNativeExpressAd ad, int listPos) {
        super(ad, reqInfo, listPos);
        mTTNativeExpressAd = ad;
        ad.setExpressInteractionListener(this);
        ad.setVideoAdListener(this);
        downloadHelper = new CsjDownloadListener(getTkBean());
        ad.setDownloadListener(downloadHelper);
    }

    @Override
    public final View render(Activity activity) {
        // The dislike callback needs an activity, so it is attached here rather than in the
        // constructor. Choosing a dislike reason then arrives at onSelected.
        mTTNativeExpressAd.setDislikeCallback(activity, this);
        // The result of this call is reported later through onRenderSuccess or onRenderFail, which
        // forward it to the render listener.
        mTTNativeExpressAd.render();
        return mTTNativeExpressAd.getExpressAdView();
    }

    @Override
    public final void setRenderListener(TorchCoreRenderListener<IExpressAdapter> listener) {
        this.mAkExpressAdListener = listener;
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IExpressAdapter> listener) {
        this.mAkVideoStateListener = listener;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> listener) {
        // The download listener is not stored here. The helper is already registered with the SDK,
        // and from now on it forwards events to this listener, with this adapter as the source.
        downloadHelper.bindListener(listener,this);
    }


    @Override
    public final void setEventListener(TorchCoreEventListener<IExpressAdapter> listener) {
        this.mTkNativeAdListener = listener;
    }

    @Override
    public final int getActionType() {
        return -1;
    }


    @Override
    public final int getECPM() {
        try {
            // The price is read from the SDK's media-extra map under "price". A null map, a
            // missing key or a value that is not an Integer throws; the exception is caught and
            // the method returns -1.
            int price = (Integer) mTTNativeExpressAd.getMediaExtraInfo().get("price");
            // Prices of zero or below also become -1. For example, 0 gives -1, while 150 is
            // returned as 150.
            return price <= 0 ? -1 : price;
        } catch (Exception e) {
            AkLogUtils.debug("csj get ecpm error : " + e);
        }
        return -1;
    }

    //=======检测曝光
    @Override
    public final void onAdClicked(View view, int type) {
        if (mTkNativeAdListener != null) {
            // The click is forwarded with the view and two null arguments; the SDK's type value is
            // not passed on.
            mTkNativeAdListener.onAdClick(this, view, null, null);
        }
    }

    @Override
    public final void onAdShow(View view, int type) {
        if (mTkNativeAdListener != null) {
            // The SDK's show callback is reported as the ad-source exposure.
            mTkNativeAdListener.onAdSourceAdShow(this);
        }
    }
    //====检测曝光


    @Override
    public final void onRenderFail(View view, String msg, int code) {
        if (hasRenderListener()) {
            // The SDK passes the message before the code, but the listener takes the code first,
            // so the order is swapped here.
            mAkExpressAdListener.onAdRenderFailed(this, code, msg);
        }
    }

    @Override
    public final void onRenderSuccess(View view, float width, float height) {
        AkLogUtils.debug("csj express view w ："+width+" h:"+height);
        if (hasRenderListener()) {
            // Only the view is forwarded; the rendered width and height are logged and nothing
            // else.
            mAkExpressAdListener.onAdRenderSuccess(this, view);
        }
    }

    private boolean hasRenderListener() {
        return mAkExpressAdListener != null;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onSelected(int position, String value, boolean enforce) {
        // Picking any dislike reason closes the ad. The event listener is told first, then
        // DislikeManager records the close with the ad id, source id 9 and the space id from
        // mReqInfo.
        if (mTkNativeAdListener != null) {
            mTkNativeAdListener.onAdClose(this);
        }
        DislikeManager.get().adClose(1,getTkBean().getAdId(),9,mReqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId());
    }

    //====视频相关

    @Override
    public final void onProgressUpdate(long pos, long duration) {
    }

    @Override
    public final void onVideoLoad() {
        if (mAkVideoStateListener != null) {
            mAkVideoStateListener.onVideoLoad(this);
        }
    }

    @Override
    public final void onVideoError(int errorCode, int extraCode) {
        if (mAkVideoStateListener != null) {
            // extraCode is dropped and an empty message is sent.
            mAkVideoStateListener.onVideoError(this, errorCode, "");
        }
    }

    @Override
    public final void onClickRetry() {
    }

    @Override
    public final void onVideoAdStartPlay() {
        if (mAkVideoStateListener != null) {
            // Playback position is not tracked (onProgressUpdate is empty), so start, pause,
            // continue and complete all report 0.
            mAkVideoStateListener.onVideoStart(this, 0);
        }
    }

    @Override
    public final void onVideoAdPaused() {
        if (mAkVideoStateListener != null) {
            mAkVideoStateListener.onVideoPaused(this, 0);
        }
    }

    @Override
    public final void onVideoAdContinuePlay() {
        if (mAkVideoStateListener != null) {
            mAkVideoStateListener.onVideoContinue(this, 0);
        }
    }

    @Override
    public final void onVideoAdComplete() {
        if (mAkVideoStateListener != null) {
            mAkVideoStateListener.onVideoCompleted(this, 0);
        }
    }

    //===========检测播放停留
    @Override
    public final void onShow() {
    }
    //===========检测播放停留

    //====视频相关

    @Override
    public final String getAdSourceIcon() {
        return "http://images.example/d/jh/icon/csj.png";
    }

    @Override
    public final String getAdSourceName() {
        return "穿山甲";
    }
}
