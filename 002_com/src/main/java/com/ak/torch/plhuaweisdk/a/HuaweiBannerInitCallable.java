package com.ak.torch.plhuaweisdk.a;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the Huawei ad source once if the core has not done it yet.
 */
final class HuaweiBannerInitCallable implements Callable<Void> {
    private final HuaweiBannerAdRequester requester;

    HuaweiBannerInitCallable(HuaweiBannerAdRequester requester) {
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
