package com.ak.torch.plkssdk.kuaishou;

import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hands the loaded native ads to the core off the main thread.
 */
final class KsRequestSuccessCallable implements Callable<Void> {
    private final KsNativeAdRequester requester;
    private final List<AbstractUnifiedAdapterImpl> adapters;

    KsRequestSuccessCallable(KsNativeAdRequester requester, List<AbstractUnifiedAdapterImpl> adapters) {
        this.requester = requester;
        this.adapters = adapters;
    }

    @Override
    public Void call() {
        if (requester.requestListener != null) {
            requester.requestListener.onRequestSuccess(adapters);
        }
        return null;
    }
}
