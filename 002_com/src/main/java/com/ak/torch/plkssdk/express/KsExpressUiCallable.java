package com.ak.torch.plkssdk.express;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the Kuaishou ad source once if the core has not done it yet.
 */
final class KsExpressUiCallable implements Callable<Void> {
    private final KsExpressAdRequester requester;

    KsExpressUiCallable(KsExpressAdRequester requester) {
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
