package com.ak.torch.plcsjsdk.unified;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the CSJ ad source once if the core has not done it yet.
 */
final class CsjUnifiedUiInitTask implements Callable<Void> {
    private final CsjUnifiedAdSource requester;

    CsjUnifiedUiInitTask(CsjUnifiedAdSource requester) {
        this.requester = requester;
    }

    @Override
    public Void call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
