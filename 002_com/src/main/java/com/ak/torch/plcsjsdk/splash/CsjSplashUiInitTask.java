package com.ak.torch.plcsjsdk.splash;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the CSJ ad source once if the core has not done it yet.
 */
final class CsjSplashUiInitTask implements Callable<Void> {
    private final CsjSplashAdSource requester;

    CsjSplashUiInitTask(CsjSplashAdSource requester) {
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
