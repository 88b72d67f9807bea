package com.ak.torch.plcsjsdk.express;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the CSJ ad source once if the core has not done it yet.
 */
final class CsjExpressSdkInitCallable implements Callable<Void> {
    private final CsjExpressAdRequester requester;

    CsjExpressSdkInitCallable(CsjExpressAdRequester requester) {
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
