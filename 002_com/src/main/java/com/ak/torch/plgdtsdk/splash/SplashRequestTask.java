package com.ak.torch.plgdtsdk.splash;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the GDT ad source once if the core has not done it yet.
 */
final class SplashRequestTask implements Callable<Void> {
    private final SplashAdRequester requester;

    SplashRequestTask(SplashAdRequester requester) {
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
