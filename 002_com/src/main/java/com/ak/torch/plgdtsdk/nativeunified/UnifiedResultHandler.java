package com.ak.torch.plgdtsdk.nativeunified;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.comm.util.AdError;

/**
 * Runs after the UI init: loads the native ads when the source is initialized, otherwise fails
 * with 51000000.
 */
final class UnifiedResultHandler implements TaskCallable<Void, Object> {
    private final UnifiedAdRequester requester;

    UnifiedResultHandler(UnifiedAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (!requester.isAdSourceInit()) {
            requester.onNoAD(new AdError(51000000, "gdt sdk init failed"));
            return null;
        }
        new NativeUnifiedAD(ApplicationHelper.getAppContext(), requester.reqInfo.getPlSpace().plSpaceId, requester)
                .loadData(requester.reqInfo.getAdNum(3));
        return null;
    }
}
