/*
 * Posted task that forwards a splash ad request failure to the owner's listener; the listener is
 * read when call() runs and must be set.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import java.util.concurrent.Callable;

final class SplashFailTask implements Callable<Object> {

    private SplashAdImpl owner;
    private int code;
    private String message;

    SplashFailTask(SplashAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final Object call() {
        owner.mSplashAdListener.onRequestFailed(code, message);
        return null;
    }
}
