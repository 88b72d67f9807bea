package com.ak.torch.plhuaweisdk.b;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the Huawei ad source once if the core has not done it yet.
 */
final class HuaweiExpressUiCallable implements Callable<Void> {
    private final HuaweiExpressAdRequester requester;

    HuaweiExpressUiCallable(HuaweiExpressAdRequester requester) {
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
