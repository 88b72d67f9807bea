/*
 * A continuation that runs after SDK initialization. It loads the ad through the requester's
 * static loadAd when the ad source is initialized, and otherwise reports a failure to the request
 * listener.
 */
package com.ak.torch.plhuaweisdk.b;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

final class HuaweiBannerStartTask implements TaskCallable<Void, Object> {

    private HuaweiExpressAdRequester requester;

    HuaweiBannerStartTask(HuaweiExpressAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> sdkInitTask) {
        // The finished init task is not inspected; only the requester's own init state decides
        // which branch runs.
        if (requester.isAdSourceInit()) {
            HuaweiExpressAdRequester.loadAd(requester);
        } else {
            requester.listener.onRequestFailed(11100000, "HuaWei init failed");
        }
        return null;
    }
}
