package com.ak.torch.plhuaweisdk.a;

import com.huawei.hms.ads.AdListener;

/**
 * Listens to the Huawei banner view: the first load hands a HuaweiBannerAdapter to the core, later
 * clicks, leaves and closes go to that adapter.
 */
final class HuaweiBannerViewAdListener extends AdListener {
    private final HuaweiBannerAdRequester requester;

    HuaweiBannerViewAdListener(HuaweiBannerAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public void onAdLoaded() {
        if (requester.cancelled.get() || requester.adapter != null) {
            return;
        }
        requester.adapter = new HuaweiBannerAdapter(requester.bannerView, requester.reqInfo, requester.adWidth);
        requester.listener.onRequestSuccess(requester.adapter);
    }

    @Override
    public void onAdFailed(int errorCode) {
        if (requester.adapter == null) {
            requester.listener.onRequestFailed(errorCode, "HuaWei banner req failed");
        }
    }

    @Override
    public void onAdClicked() {
        if (requester.adapter != null) requester.adapter.notifyAdClick();
    }

    @Override
    public void onAdLeave() {
        if (requester.adapter != null) requester.adapter.notifyLeaveApp();
    }

    @Override
    public void onAdClosed() {
        if (requester.adapter != null) requester.adapter.notifyAdClose();
    }
}
