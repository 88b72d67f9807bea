/*
 * Relays the Huawei SDK's interstitial callbacks to the requester that started the load. On a
 * successful load it wraps the ad in an InterstitialAdapter, stores it on the requester and
 * reports success. A failed load goes straight to the requester's listener. Later open, click and
 * close events reach the adapter only once it exists.
 */
package com.ak.torch.plhuaweisdk.interstitial;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.InterstitialAd;

final class InterstitialAdListener2 extends AdListener {
    private InterstitialAdRequester requester;
    private InterstitialAd ad;

    InterstitialAdListener2(InterstitialAdRequester requester, InterstitialAd ad) {
        this.requester = requester;
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        // The adapter is kept on the shared requester because every later callback looks it up
        // there; until then those callbacks do nothing.
        requester.adapter = new InterstitialAdapter(ad, requester.reqInfo);
        requester.listener.onRequestSuccess(requester.adapter);
    }

    @Override
    public void onAdFailed(int errorCode) {
        // Huawei's error code is passed on unchanged with a fixed message.
        requester.listener.onRequestFailed(errorCode, "HuaWei req  failed");
    }

    @Override
    public void onAdClosed() {
        if (requester.adapter != null)
            requester.adapter.notifyAdClosed();
    }

    @Override
    public void onAdClicked() {
        if (requester.adapter != null)
            requester.adapter.notifyAdClicked();
    }

    @Override
    public void onAdLeave() {
        if (requester.adapter != null) {
            InterstitialAdapter adapter = requester.adapter;
        }
    }

    @Override
    public void onAdOpened() {
        if (requester.adapter != null)
            requester.adapter.notifyAdShown();
    }

    @Override
    public void onAdImpression() {
        if (requester.adapter != null) {
            InterstitialAdapter adapter = requester.adapter;
        }
    }
}
