package com.ak.torch.plgdtsdk.express;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.comm.util.AdError;

/**
 * Runs after the UI init: loads the express ads in the requested size when the source is
 * initialized, otherwise fails with 51000000.
 */
final class ExpressResultTask implements TaskCallable<Void, Object> {
    private final GdtExpressRequester requester;

    ExpressResultTask(GdtExpressRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (!requester.isAdSourceInit()) {
            requester.onNoAD(new AdError(51000000, "gdt sdk init failed"));
            return null;
        }
        requester.nativeExpressAd = new NativeExpressAD2(ApplicationHelper.getAppContext(),
                requester.reqInfo.getPlSpace().plSpaceId, requester);
        if (requester.adSize != null) {
            requester.nativeExpressAd.setAdSize(requester.adSize.getWidthDp(), requester.adSize.getHeightDp());
        }
        requester.nativeExpressAd.loadAd(requester.reqInfo.getAdNum(3));
        return null;
    }
}
