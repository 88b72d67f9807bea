package com.qihoo360.ld.sdk.oaid.core;

import com.qihoo360.ld.sdk.oaid.OAIDInfoCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

/** Hands the first answer (result, error or timeout) to the callback and drops the rest. */
public class CallbackWrapper implements OAIDInfoCallback {
    private final OAIDInfoCallback callback;
    private final AtomicBoolean reported = new AtomicBoolean();

    public CallbackWrapper(OAIDInfoCallback callback, ExecutorService executor) {
        this.callback = callback;
    }

    @Override
    public void onOAIDGetComplete(boolean supported, String oaid) {
        if (callback != null && reported.compareAndSet(false, true)) {
            callback.onOAIDGetComplete(supported, oaid);
        }
    }

    @Override
    public void onOAIDGetError(boolean supported, int code, Exception exception) {
        if (callback != null && reported.compareAndSet(false, true)) {
            callback.onOAIDGetError(supported, code, exception);
        }
    }
}
