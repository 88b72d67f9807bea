package com.ak.torch.plgdtsdk.interstitial;

import com.ak.torch.plgdtsdk.nativeunified.GdtUnifiedAdapter;
import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * The loaded GDT interstitial as the core sees it: shows half-screen (types 2, 4) or full-screen
 * (types 1, 3) and passes the events GdtInterstitialAdapter receives to the core.
 */
final class InterstitialEventHandler extends AbstractInterstitialAdapterImpl {
    private final Activity activity;
    private final UnifiedInterstitialAD interstitialAd;
    private final String adType;
    private TorchCoreEventListener<IInterstitialAdapter> eventListener;

    InterstitialEventHandler(Activity activity, UnifiedInterstitialAD interstitialAd, ReqInfo reqInfo, String adType) {
        super(interstitialAd, reqInfo);
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.adType = adType;
    }

    @Override
    public void show() {
        show(activity);
    }

    @Override
    public void show(Activity activity) {
        if ("3".equals(adType) || "1".equals(adType)) {
            interstitialAd.showFullScreenAD(activity);
        } else {
            interstitialAd.show();
        }
    }

    void onAdShow() {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    void onAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(this, null, null, null);
        }
    }

    void onAdClose() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IInterstitialAdapter> listener) {
        eventListener = listener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> listener) {
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> listener) {
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getAdSourceIcon() {
        return GdtUnifiedAdapter.AD_SOURCE_ICON;
    }

    @Override
    public String getAdSourceName() {
        return "腾讯广告";
    }
}
