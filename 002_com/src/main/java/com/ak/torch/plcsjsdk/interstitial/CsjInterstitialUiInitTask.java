package com.ak.torch.plcsjsdk.interstitial;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the CSJ ad source once if the core has not done it yet.
 */
final class CsjInterstitialUiInitTask implements Callable<Void> {
    private final CsjInterstitialAdRequester requester;

    CsjInterstitialUiInitTask(CsjInterstitialAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Void call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
