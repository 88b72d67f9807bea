/*
 * Initializes the ad source for the express requester only when isAdSourceInit reports it is not
 * yet done; the returned null carries no result.
 */
package com.ak.torch.plgdtapisdk.b;

import java.util.concurrent.Callable;

final class ExpressInitTask implements Callable {

    private GdtExpressRequester requester;

    ExpressInitTask(GdtExpressRequester requester) {
        this.requester = requester;
    }

    @Override
    public final Object call() {
        if (!requester.isAdSourceInit()) {
            requester.initAdSource();
        }
        return null;
    }
}
