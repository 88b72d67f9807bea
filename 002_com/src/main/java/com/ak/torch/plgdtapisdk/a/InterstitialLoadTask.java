package com.ak.torch.plgdtapisdk.a;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

/**
 * Runs after the UI init: loads the interstitial when the GDT API source is initialized,
 * otherwise fails with 11130000.
 */
final class InterstitialLoadTask implements TaskCallable<Object, Object> {
    private final GdtInterstitialRequester requester;

    InterstitialLoadTask(GdtInterstitialRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Object> task) {
        if (requester.isAdSourceInit()) {
            GdtInterstitialRequester.loadAd(requester);
        } else {
            requester.onRequestFailed(11130000, "gdt api init failed");
        }
        return null;
    }
}
