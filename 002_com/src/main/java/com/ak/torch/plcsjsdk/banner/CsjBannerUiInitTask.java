package com.ak.torch.plcsjsdk.banner;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the CSJ ad source once if the core has not done it yet.
 */
final class CsjBannerUiInitTask implements Callable<Void> {
    private final CsjBannerAdRequester requester;

    CsjBannerUiInitTask(CsjBannerAdRequester requester) {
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
