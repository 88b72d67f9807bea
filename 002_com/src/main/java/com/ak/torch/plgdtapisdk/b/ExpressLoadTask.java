package com.ak.torch.plgdtapisdk.b;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * Runs after the UI init: loads the express ads when the GDT API source is initialized,
 * otherwise fails with 11130000.
 */
final class ExpressLoadTask implements TaskCallable<Object, Object> {
    private final GdtExpressRequester requester;

    ExpressLoadTask(GdtExpressRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Object> task) {
        if (requester.isAdSourceInit()) {
            GdtExpressRequester.loadAd(requester);
        } else {
            requester.onRequestFailed(11130000, "gdt api init failed");
        }
        return null;
    }
}
