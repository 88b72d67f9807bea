/*
 * Receives the result of preloading a reward video. It passes that result on to the
 * RewardDataImpl's event listener, if one is set, and marks the ad ready on success.
 */
package com.qihoo.gdtapi.ad.response.impl;

import com.qihoo.gdtapi.precache.RewardVideoPreloader;

final class RewardCacheListener implements RewardVideoPreloader.RewardVideoListener {
    private RewardDataImpl rewardData;

    RewardCacheListener(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }

    @Override
    public final void onSuccess() {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedSuccess();
        }
        // isReady is set only after onAdCachedSuccess returns, so a listener that reads isReady
        // inside that callback still sees the old value. The error path leaves isReady unchanged.
        rewardData.isReady.set(true);
    }

    @Override
    public final void onError(int code, String message) {
        if (rewardData.mRewardEventListener != null) {
            rewardData.mRewardEventListener.onAdCachedFailed(code, message);
        }
    }
}
