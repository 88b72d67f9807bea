package com.ak.torch.plhuaweisdk.unified;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the Huawei ad source once if the core has not done it yet.
 */
final class HuaweiUnifiedUiCallable implements Callable<Void> {
    private final HuaweiAdRequester requester;

    HuaweiUnifiedUiCallable(HuaweiAdRequester requester) {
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
