package com.qihoo.gdtapi.ad.ad.impl;

import com.qihoo.gdtapi.ad.response.impl.InterstitialDataImpl;

import java.util.concurrent.Callable;

final class InterstitialSuccessTask implements Callable<Object> {

    private InterstitialAdImpl owner;
    private InterstitialDataImpl data;

    InterstitialSuccessTask(InterstitialAdImpl owner, InterstitialDataImpl data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object call() {
        owner.mInterstitialAdCallback.onRequestSuccess(data);
        return null;
    }
}
