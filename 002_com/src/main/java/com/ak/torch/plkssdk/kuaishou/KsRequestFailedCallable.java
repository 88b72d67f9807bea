package com.ak.torch.plkssdk.kuaishou;

import java.util.concurrent.Callable;

/**
 * Hands a failed native request to the core off the main thread.
 */
final class KsRequestFailedCallable implements Callable<Void> {
    private final KsNativeAdRequester requester;
    private final int code;
    private final String message;

    KsRequestFailedCallable(KsNativeAdRequester requester, int code, String message) {
        this.requester = requester;
        this.code = code;
        this.message = message;
    }

    @Override
    public Void call() {
        if (requester.requestListener != null) {
            requester.requestListener.onRequestFailed(code, message);
        }
        return null;
    }
}
