/*
 * Carries a deferred AD_EMPTY failure: AbstractAd.isAdEmpty posts it to TaskExecutor, and call()
 * passes the AD_EMPTY code and message to the stored IAdFailed callback and returns null.
 */
package com.qihoo.gdtapi.ad.base;

import com.qihoo.gdtapi.ad.base.callback.IAdFailed;
import com.qihoo.gdtapi.constants.ErrorCode;

import java.util.concurrent.Callable;

/**
 * 广告为空
 */
final class AdEmptyCallable implements Callable<Object> {

    private AbstractAd ad;
    private IAdFailed callback;

    AdEmptyCallable(AbstractAd ad, IAdFailed callback) {
        super();
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        callback.onRequestFailed(ErrorCode.AD_EMPTY.getCode(), ErrorCode.AD_EMPTY.getMessage());
        return null;
    }
}
