/*
 * Task continuation that runs after the preceding task. If the requester's ad source is
 * initialized, it has the requester load a splash ad. Otherwise it reports failure with code
 * 11100000. The task's result is ignored.
 */
package com.ak.torch.plhuaweisdk.unified;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

final class SplashInitCallable implements TaskCallable<Void,Object> {
    private HuaweiAdRequester requester;

    SplashInitCallable(HuaweiAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            requester.requestSplashAd();
        } else {
            requester.notifyRequestFailed(11100000);
        }
        return null;
    }
}
