package com.ak.torch.plgdtsdk.nativeunified;

import com.qq.e.comm.util.AdError;

import java.util.concurrent.Callable;

/**
 * Hands a failed native request to the core off the main thread.
 */
final class UnifiedErrorTask implements Callable<Void> {
    private final UnifiedAdRequester requester;
    private final AdError error;

    UnifiedErrorTask(UnifiedAdRequester requester, AdError error) {
        this.requester = requester;
        this.error = error;
    }

    @Override
    public Void call() {
        if (requester.requestListener != null) {
            requester.requestListener.onRequestFailed(error.getErrorCode(), error.getErrorMsg());
        }
        return null;
    }
}
