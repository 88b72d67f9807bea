/*
 * Posted task that reports an interstitial request failure to the owner's callback; it reads the
 * callback when run, so the callback must still be set then.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import java.util.concurrent.Callable;

final class InterstitialFailTask implements Callable<Object> {

    private InterstitialAdImpl owner;
    private int code;
    private String message;

    InterstitialFailTask(InterstitialAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final Object call() {
        owner.mInterstitialAdCallback.onRequestFailed(code, message);
        return null;
    }
}
