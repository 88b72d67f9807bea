package com.ak.torch.plkssdk.express;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * Runs after the UI init: loads the template ads when the Kuaishou source is initialized,
 * otherwise fails with 11130000.
 */
final class KsExpressLoadContinuation implements TaskCallable<Void, Object> {
    private final KsExpressAdRequester requester;

    KsExpressLoadContinuation(KsExpressAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            requester.loadFeedAd(requester.reqInfo);
        } else {
            requester.onError(11130000, "ks init failed");
        }
        return null;
    }
}
