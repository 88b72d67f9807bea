/*
 * Loads one interstitial ad from the ad SDK and reports it to the mediation listener. After
 * setActivity and init, loadAd creates the SDK ad for the placement id, with this object as its
 * listener, and starts either a normal or a full-screen load depending on the ad type. On receive,
 * the ad is wrapped in an InterstitialEventHandler and success is reported. Exposure, click and
 * close callbacks then go to that handler, while failures go straight to the listener.
 */
package com.ak.torch.plgdtsdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

public final class GdtInterstitialAdapter implements InterstitialAdapter, UnifiedInterstitialADListener {
    private ReqInfo reqInfo;
    private Activity activity;
    private AdRequestListener<AbstractInterstitialAdapterImpl> listener;
    private InterstitialEventHandler eventHandler;
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Kept so that the event handler built on success knows which kind of interstitial was loaded.
     */
    private String adType;

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
    }

    @Override
    public void loadAd(String adType) {
        this.adType = adType;
        interstitialAd = new UnifiedInterstitialAD(activity,
                reqInfo.getPlSpace().plSpaceId, this);
        // Types "4" and "2" load a normal interstitial, and "3" and "1" load a full-screen one.
        // Any other value still creates the SDK object but starts no load.
        if ("4".equals(adType) || "2".equals(adType)) {
            /*
             * 插屏 -- 普通插屏
             */
            interstitialAd.loadAD();
        } else if ("3".equals(adType) || "1".equals(adType)) {
            /*
             * 插屏 -- 全屏插屏
             */
            interstitialAd.loadFullScreenAD();
        }
    }

    @Override
    public void onADReceive() {
        if (listener != null) {
            eventHandler = new InterstitialEventHandler(activity, interstitialAd, reqInfo, adType);
            listener.onRequestSuccess(eventHandler);
        }
    }

    @Override public void onVideoCached() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onNoAD(AdError error) {
        if (listener != null) {
            listener.onRequestFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onADExposure() {
        eventHandler.onAdShow();
    }

    @Override public void onRenderSuccess() {
    }

    @Override public void onRenderFail() {
    }

    @Override
    public void onADClicked() {
        eventHandler.onAdClick();
    }

    @Override
    public void onADClosed() {
        eventHandler.onAdClose();
    }

    @Override
    public void onADOpened() {
    }
}
