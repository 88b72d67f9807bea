/*
 * Posted task that delivers splash data to the owner's listener. The listener is checked for null
 * when call() runs, so a listener cleared after posting drops the result quietly.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import com.qihoo.gdtapi.ad.response.impl.SplashDataImpl;

import java.util.concurrent.Callable;

final class SplashSuccessTask implements Callable<Object> {

    private SplashAdImpl owner;
    private SplashDataImpl data;

    SplashSuccessTask(SplashAdImpl owner, SplashDataImpl data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object call() {
        if (null != owner.mSplashAdListener) {
            owner.mSplashAdListener.onRequestSuccess(data);
        }
        return null;
    }
}
