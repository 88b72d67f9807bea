package com.ak.torch.plgdtsdk.reward;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the GDT ad source once if the core has not done it yet.
 */
final class RewardPrepareTask implements Callable<Void> {
    private final RewardAdRequester requester;

    RewardPrepareTask(RewardAdRequester requester) {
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
