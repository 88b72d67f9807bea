/*
 * Posted task that hands the loaded express ad list to the owner's listener; the listener must be
 * non-null when call() runs.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import java.util.List;
import java.util.concurrent.Callable;

final class ExpressSuccessTask implements Callable<Object> {

    private ExpressAdImpl owner;
    private List ads;

    ExpressSuccessTask(ExpressAdImpl owner, List ads) {
        this.owner = owner;
        this.ads = ads;
    }

    @Override
    public final Object call() {
        owner.mExpressAdListener.onRequestSuccess(ads);
        return null;
    }
}
