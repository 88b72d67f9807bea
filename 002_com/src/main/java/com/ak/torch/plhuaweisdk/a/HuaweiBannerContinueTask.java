package com.ak.torch.plhuaweisdk.a;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * Runs after the UI init: loads the banner when the Huawei source is initialized, otherwise fails
 * with 11100000.
 */
final class HuaweiBannerContinueTask implements TaskCallable<Void, Object> {
    private final HuaweiBannerAdRequester requester;

    HuaweiBannerContinueTask(HuaweiBannerAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            HuaweiBannerAdRequester.loadBanner(requester);
        } else {
            requester.listener.onRequestFailed(11100000, "HuaWei init failed");
        }
        return null;
    }
}
