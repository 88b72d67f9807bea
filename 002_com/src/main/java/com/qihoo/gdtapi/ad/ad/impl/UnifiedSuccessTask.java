/*
 * Posted task that hands the loaded unified ad list to the owner's listener; the listener must be
 * set when it runs.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import java.util.List;
import java.util.concurrent.Callable;

final class UnifiedSuccessTask implements Callable<Object> {

    private UnifiedAdImpl owner;
    private List ads;

    UnifiedSuccessTask(UnifiedAdImpl owner, List ads) {
        this.owner = owner;
        this.ads = ads;
    }

    @Override
    public final Object call() {
        owner.mUnifiedAdListener.onRequestSuccess(ads);
        return null;
    }
}
