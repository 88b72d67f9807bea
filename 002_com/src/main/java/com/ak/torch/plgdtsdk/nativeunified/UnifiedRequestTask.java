package com.ak.torch.plgdtsdk.nativeunified;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the GDT ad source once if the core has not done it yet.
 */
final class UnifiedRequestTask implements Callable<Void> {
    private final UnifiedAdRequester requester;

    UnifiedRequestTask(UnifiedAdRequester requester) {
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
