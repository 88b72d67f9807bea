package com.qihoo.gdtapi.utils;

import com.qihoo.gdtapi.log.Logger2;

final class LocationExceptionHandler implements Thread.UncaughtExceptionHandler {
    private LocationUtils utils;

    LocationExceptionHandler(LocationUtils use) {
        this.utils = use;
    }

    /**
     * Only logs; the location thread still terminates after an uncaught exception.
     */
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Logger2.devError(throwable);
    }
}
