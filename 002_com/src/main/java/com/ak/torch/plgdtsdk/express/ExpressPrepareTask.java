package com.ak.torch.plgdtsdk.express;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the GDT ad source once if the core has not done it yet.
 */
final class ExpressPrepareTask implements Callable<Void> {
    private final GdtExpressRequester requester;

    ExpressPrepareTask(GdtExpressRequester requester) {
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
