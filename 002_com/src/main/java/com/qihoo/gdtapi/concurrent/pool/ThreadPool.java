package com.qihoo.gdtapi.concurrent.pool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 主线程执行器（ContextUtils.runOnMainThread 在非主线程时使用）
 */
public final class ThreadPool {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Executor EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            MAIN.post(command);
        }
    };

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
