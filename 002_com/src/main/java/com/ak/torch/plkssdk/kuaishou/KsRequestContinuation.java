package com.ak.torch.plkssdk.kuaishou;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * Runs after the UI init: loads the native ads when the Kuaishou source is initialized, otherwise
 * fails with 11130000.
 */
final class KsRequestContinuation implements TaskCallable<Void, Object> {
    private final KsNativeAdRequester requester;

    KsRequestContinuation(KsNativeAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            KsNativeAdRequester.startRequest(requester);
        } else {
            requester.onError(11130000, "ks init failed");
        }
        return null;
    }
}
