package com.qihoo360.ld.sdk.util;

import android.content.Context;

/** Runs an action while holding the SDK's file lock. */
public class FileLockExecutor {
    public interface Action {
        void run();
    }

    public static void runLocked(Context context, boolean enabled, Action action) throws Exception {
        FileLock lock = FileLock.acquire(context, "LD_SP_LOCK_FILE", enabled);
        lock.lock();
        try {
            action.run();
        } finally {
            lock.unlock();
            lock.close();
        }
    }
}
