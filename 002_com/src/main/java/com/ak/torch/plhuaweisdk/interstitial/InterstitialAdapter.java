/*
 * Wraps a loaded Huawei InterstitialAd for the mediation core. It shows the ad on request and
 * turns SDK events, relayed by InterstitialAdListener2, into calls on the core event listener.
 * Both show overloads act only when the ad exists and reports isLoaded; otherwise they only log,
 * so the caller gets no error. The notify methods do nothing until setEventListener has supplied a
 * listener.
 */
package com.ak.torch.plhuaweisdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.huawei.hms.ads.InterstitialAd;

public final class InterstitialAdapter extends AbstractInterstitialAdapterImpl {
    /**
     * Null until setEventListener is called; each notify method checks it before use.
     */
    private TorchCoreEventListener<IInterstitialAdapter> eventListener;
    private final InterstitialAd ad;

    public InterstitialAdapter(InterstitialAd ad, ReqInfo reqInfo) {
        super(ad, reqInfo);
        this.ad = ad;
    }

    @Override
    public void show() {
        // If the ad is missing or not yet loaded, nothing is shown and only a debug line is
        // written.
        if (ad != null && ad.isLoaded()) {
            ad.show();
        } else {
            AkLogUtils.debug("HuaWei interstitial ad show failed");
        }
    }

    @Override
    public void show(Activity activity) {
        // The activity argument is not passed on; the ad is shown through the same no-argument
        // call as show().
        if (ad != null && ad.isLoaded()) {
            ad.show();
        } else {
            AkLogUtils.debug("HuaWei interstitial ad show failed");
        }
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> listener) {

    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> listener) {

    }

    @Override
    public void setEventListener(TorchCoreEventListener<IInterstitialAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public String getAdSourceName() {
        // Returns the fixed Chinese name for Huawei as the ad source label.
        return "华为";
    }

    @Override
    public int getECPM() {
        return -1;
    }

    public void notifyAdClosed() {
        if (eventListener != null)
            eventListener.onAdClose(this);
    }

    public void notifyAdClicked() {
        if (eventListener != null)
            eventListener.onAdClick(this, null, null, null);
    }

    public void notifyAdShown() {
        if (eventListener != null)
            eventListener.onAdSourceAdShow(InterstitialAdapter.this);
    }
}
