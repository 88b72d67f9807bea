package com.ak.torch.plcsjsdk.reward;

import java.util.concurrent.Callable;

/**
 * Hands a failed reward request to the core's request listener off the calling thread.
 */
final class CsjRewardErrorCallable implements Callable<Void> {
    private final CsjRewardAdRequester requester;
    private final int code;
    private final String msg;

    CsjRewardErrorCallable(CsjRewardAdRequester requester, int code, String msg) {
        this.requester = requester;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public Void call() {
        if (requester.adRequestListener != null) {
            requester.adRequestListener.onRequestFailed(code, msg);
        }
        return null;
    }
}
