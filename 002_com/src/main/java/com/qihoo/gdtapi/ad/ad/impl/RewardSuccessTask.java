/*
 * Posted task that delivers the loaded reward data to the owner's listener; call() reads the
 * listener without checking it, so it must be set.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import com.qihoo.gdtapi.ad.response.RewardData;

import java.util.concurrent.Callable;

final class RewardSuccessTask implements Callable<Object> {

    private RewardAdImpl owner;
    private RewardData data;

    RewardSuccessTask(RewardAdImpl owner, RewardData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final Object call() {
        owner.mRewardAdListener.onRequestSuccess(data);
        return null;
    }
}
