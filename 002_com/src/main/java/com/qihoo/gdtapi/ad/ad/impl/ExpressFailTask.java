/*
 * Posted task that reports a failed express ad request to the owner's listener with the stored
 * code and message; the listener must be set when it runs.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import java.util.concurrent.Callable;

final class ExpressFailTask implements Callable<Object> {

    private ExpressAdImpl owner;
    private int code;
    private String message;

    ExpressFailTask(ExpressAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final Object call() {
        owner.mExpressAdListener.onRequestFailed(code, message);
        return null;
    }
}
