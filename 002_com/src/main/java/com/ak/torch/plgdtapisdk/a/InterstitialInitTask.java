/*
 * Initializes the ad source for the interstitial requester only when it is not yet initialized;
 * the returned null carries no result.
 */
package com.ak.torch.plgdtapisdk.a;

import java.util.concurrent.Callable;

final class InterstitialInitTask implements Callable {

    private GdtInterstitialRequester requester;

    InterstitialInitTask(GdtInterstitialRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
