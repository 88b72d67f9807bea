package com.ak.torch.plgdtsdk.splash;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

/**
 * Runs after the UI init: fetches the splash ad without showing it when the source is initialized,
 * otherwise reports no ad (51000000).
 */
final class SplashResultHandler implements TaskCallable<Void, Object> {
    private final SplashAdRequester requester;

    SplashResultHandler(SplashAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        SplashAdRequester.SplashListener listener = requester.new SplashListener();
        if (!requester.isAdSourceInit()) {
            listener.onNoAD(new AdError(51000000, "gdt sdk init failed"));
            return null;
        }
        requester.splashAD = new SplashAD(ApplicationHelper.getAppContext(), requester.reqInfo.getPlSpace().plSpaceId,
                listener, SplashAdRequester.defaultTimeout);
        requester.splashAD.fetchAdOnly();
        return null;
    }
}
