package com.ak.torch.plkssdk.kuaishou;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the Kuaishou ad source once if the core has not done it yet.
 */
final class KsRequestCallable implements Callable<Void> {
    private final KsNativeAdRequester requester;

    KsRequestCallable(KsNativeAdRequester requester) {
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
