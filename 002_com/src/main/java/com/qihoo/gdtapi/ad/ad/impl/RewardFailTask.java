/*
 * Posted task that passes a reward ad request failure code and message to the owner's listener,
 * which must be non-null when call() runs.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import java.util.concurrent.Callable;

final class RewardFailTask implements Callable<Object> {

    private RewardAdImpl owner;
    private int code;
    private String message;

    RewardFailTask(RewardAdImpl owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final Object call() {
        owner.mRewardAdListener.onRequestFailed(code, message);
        return null;
    }
}
