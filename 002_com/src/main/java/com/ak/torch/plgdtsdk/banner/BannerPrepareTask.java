package com.ak.torch.plgdtsdk.banner;

import java.util.concurrent.Callable;

/**
 * UI-thread step of a request: initializes the GDT ad source once if the core has not done it yet.
 */
final class BannerPrepareTask implements Callable<Object> {
    private final GdtBannerRequester requester;

    BannerPrepareTask(GdtBannerRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
