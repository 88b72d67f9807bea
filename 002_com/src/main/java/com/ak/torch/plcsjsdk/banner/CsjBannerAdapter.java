/*
 * Wraps a loaded banner express ad for the mediation layer. It exposes the ad's view and price and
 * turns SDK callbacks into calls on the listeners the caller registers. The constructor attaches a
 * CsjDownloadListener, a dislike callback tied to the given activity, and this class as the video
 * listener, all on the same ad. Show and click events do not arrive from the SDK here; the
 * requester calls notifyAdShow and notifyAdClick instead. Each forwarding method does nothing
 * while its listener is unset.
 */
package com.ak.torch.plcsjsdk.banner;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.dislike.DislikeManager;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.plcsjsdk.CsjDownloadListener;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.Map;

public final class CsjBannerAdapter extends AbstractBannerAdapterImpl implements
        TTAdDislike.DislikeInteractionCallback, TTNativeExpressAd.ExpressVideoAdListener {

    private final TTNativeExpressAd expressAd;
    private TorchCoreVideoListener<IBannerAdapter> videoListener;

    private TorchCoreDownloadListener<IBannerAdapter> downloadListener;
    private final CsjDownloadListener csjDownloadListener;
    private TorchCoreEventListener<IBannerAdapter> eventListener;

    public CsjBannerAdapter(final Activity activity, TTNativeExpressAd expressAd, ReqInfo reqInfo) {
        super(expressAd, reqInfo);
        this.expressAd = expressAd;

        // The download bridge is created once and kept. setDownloadListener later binds the
        // caller's listener to this same instance, so the ad's download listener is set only here.
        csjDownloadListener = new CsjDownloadListener(getTkBean());
        csjDownloadListener.bindListener(downloadListener, CsjBannerAdapter.this);
        this.expressAd.setDownloadListener(csjDownloadListener);

        this.expressAd.setDislikeCallback(activity, this);
        this.expressAd.setVideoAdListener(this);
    }

    @Override
    public int getActionType() {
        // Returns -1 without asking the ad, unlike the interstitial adapter, which maps the ad's
        // interaction type.
        return -1;
    }

    @Override
    public View getView() {
        return expressAd.getExpressAdView();
    }

    @Override
    public int getECPM() {
        try {
            // The price comes from the ad's media extra map. A missing map or key, or a value that
            // is not an Integer, throws and is caught, giving -1. A price of 0 or below also gives
            // -1, while 150 is returned as 150.
            Map mgr = expressAd.getMediaExtraInfo();
            int price = (Integer) mgr.get("price");
            if (price <= 0) {
                return -1;
            } else {
                return price;
            }
        } catch (Exception e) {
            AkLogUtils.debug("csj get ecpm error : " + e);
            return -1;
        }
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IBannerAdapter> listener) {
        this.videoListener = listener;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IBannerAdapter> listener) {
        this.downloadListener = listener;
        csjDownloadListener.bindListener(listener, this);
    }

    @Override
    public void setTorchCoreSpecialFunListener(TorchCoreSpecialFunListener<IBannerAdapter> listener) {
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IBannerAdapter> listener) {
        eventListener = listener;
    }

    @Override
    public void onVideoLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public void onVideoError(int errorCode, int extraCode) {
        if (videoListener != null) {
            // Only the error code is forwarded; the message is empty and extraCode is not passed
            // on.
            videoListener.onVideoError(this, errorCode, "");
        }
    }

    @Override
    public void onVideoAdStartPlay() {
        if (videoListener != null) {
            // These SDK callbacks carry no playback position, so each forwards 0.
            videoListener.onVideoStart(this, 0);
        }
    }

    @Override
    public void onVideoAdPaused() {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, 0);
        }
    }

    @Override
    public void onVideoAdContinuePlay() {
        if (videoListener != null) {
            videoListener.onVideoContinue(this, 0);
        }
    }

    @Override
    public void onVideoAdComplete() {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, 0);
        }
    }

    public void notifyAdShow() {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(CsjBannerAdapter.this);
        }
    }

    public void notifyAdClick(View view) {
        if (eventListener != null) {
            eventListener.onAdClick(this, view, null, null);
        }
    }

    @Override
    public void onShow() {

    }

    /**
     * Runs when the user picks a dislike option. The listener hears a close first, then
     * DislikeManager records it with 1, the ad id, source id 9 and the ad space id. The position,
     * value and enforce arguments are not used.
     */
    @Override
    public void onSelected(int position, String selectValue, boolean enforce) {
        if (eventListener != null) {
            eventListener.onAdClose(CsjBannerAdapter.this);
        }
        DislikeManager.get().adClose(1, getTkBean().getAdId(), 9,
                mReqInfo.getTorchAdSpaceInfo().getTorchAdSpaceId());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onClickRetry() {
    }

    @Override
    public void onProgressUpdate(long progress, long duration) {
    }

    @Override
    public String getAdSourceIcon() {
        return "http://icons.example/d/jh/icon/csj.png";
    }

    @Override
    public String getAdSourceName() {
        return "穿山甲";
    }
}
