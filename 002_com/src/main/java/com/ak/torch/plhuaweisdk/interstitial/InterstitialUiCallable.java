package com.ak.torch.plhuaweisdk.interstitial;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the Huawei ad source once if the core has not done it yet.
 */
final class InterstitialUiCallable implements Callable<Void> {
    private final InterstitialAdRequester requester;

    InterstitialUiCallable(InterstitialAdRequester requester) {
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
