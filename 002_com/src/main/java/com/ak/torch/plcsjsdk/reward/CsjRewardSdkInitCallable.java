package com.ak.torch.plcsjsdk.reward;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the CSJ ad source once if the core has not done it yet.
 */
final class CsjRewardSdkInitCallable implements Callable<Void> {
    private final CsjRewardAdRequester requester;

    CsjRewardSdkInitCallable(CsjRewardAdRequester requester) {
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
