/*
 * Callable that the requester runs on the UI thread before loading ads; it calls initAdSource only
 * when isAdSourceInit reports false, then returns null.
 */
package com.ak.torch.plgdtapisdk.unified;

import java.util.concurrent.Callable;

/**
 * Description：初始化广点通
 **/
final class InitAdSourceTask implements Callable {

    private GdtUnifiedAdRequester requester;

    InitAdSourceTask(GdtUnifiedAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
