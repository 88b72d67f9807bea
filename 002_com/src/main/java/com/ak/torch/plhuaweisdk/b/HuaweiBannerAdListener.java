/*
 * Forwards Huawei AdListener callbacks for a HuaweiExpressAdRequester. Load and failure go to the
 * requester. Open, impression, click and close go to the first entry of requester.adapters, cast
 * to HuaweiExpressAdapter, so that list must hold at least one element when these fire. Both
 * opened and impression report a show, and onAdLeave is not forwarded.
 */
package com.ak.torch.plhuaweisdk.b;

import com.huawei.hms.ads.AdListener;

final class HuaweiBannerAdListener extends AdListener {

    private HuaweiExpressAdRequester requester;

    HuaweiBannerAdListener(HuaweiExpressAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onAdFailed(int e) {
        requester.onLoadFailed(e);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        ((HuaweiExpressAdapter) requester.adapters.get(0)).notifyAdShow();
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        ((HuaweiExpressAdapter) requester.adapters.get(0)).notifyAdShow();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        ((HuaweiExpressAdapter) requester.adapters.get(0)).notifyAdClick();
    }

    @Override
    public void onAdLeave() {
        super.onAdLeave();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        ((HuaweiExpressAdapter) requester.adapters.get(0)).notifyAdClose();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Passes the requester's whole adapter list to the static notifyAdLoaded.
        HuaweiExpressAdRequester.notifyAdLoaded(requester, requester.adapters);
    }
}
