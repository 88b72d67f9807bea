package com.ak.torch.plhuaweisdk.reward;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the Huawei ad source once if the core has not done it yet.
 */
final class RewardUiCallable implements Callable<Void> {
    private final RewardAdRequester requester;

    RewardUiCallable(RewardAdRequester requester) {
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
