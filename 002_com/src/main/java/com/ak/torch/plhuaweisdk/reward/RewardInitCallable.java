/*
 * Runs after the reward UI-thread task: if the ad source is initialised, it builds a RewardAd on
 * the application context for the request's placement id, registers the requester as its listener
 * and starts loading; otherwise it reports failure with a fixed code.
 */
package com.ak.torch.plhuaweisdk.reward;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.RewardAd;

final class RewardInitCallable implements TaskCallable<Void, Object> {
    private RewardAdRequester requester;

    RewardInitCallable(RewardAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            String placementId = requester.reqInfo.getPlSpace().plSpaceId;
            // Uses the application context, so this path does not need an activity to have been
            // set.
            requester.rewardAd = new RewardAd(ApplicationHelper.getAppContext(), placementId);
            // The listener is registered before loadAd, and the ad is stored on the requester so
            // onRewardAdLoaded can wrap it.
            requester.rewardAd.setRewardAdListener(requester);
            requester.rewardAd.loadAd(placementId, new AdParam.Builder().build());
        } else {
            requester.listener.onRequestFailed(11100000, "HuaWei init failed");
        }
        // No result is passed on to a later task.
        return null;
    }
}
