package com.ak.torch.plgdtsdk.nativeunified;

import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Hands the loaded native ads to the core off the main thread.
 */
final class UnifiedSuccessTask implements Callable<Void> {
    private final UnifiedAdRequester requester;
    private final List<AbstractUnifiedAdapterImpl> adapters;

    UnifiedSuccessTask(UnifiedAdRequester requester, List<AbstractUnifiedAdapterImpl> adapters) {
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
