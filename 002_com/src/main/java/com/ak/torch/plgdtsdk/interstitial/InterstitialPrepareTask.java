package com.ak.torch.plgdtsdk.interstitial;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the GDT ad source once if the core has not done it yet.
 */
final class InterstitialPrepareTask implements Callable<Void> {
    private final InterstitialAdRequester requester;

    InterstitialPrepareTask(InterstitialAdRequester requester) {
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
