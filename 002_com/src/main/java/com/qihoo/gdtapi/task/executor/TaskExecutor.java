package com.qihoo.gdtapi.task.executor;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.task.base.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * post: 回调在主线程执行；execute: 后台任务
 */
public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newFixedThreadPool(3);

    public static void post(final Callable<?> callable) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callable.call();
                } catch (Throwable t) {
                    Logger2.error(t);
                }
            }
        });
    }

    public static void execute(AsyncTask task) {
        BACKGROUND.execute(task);
    }
}
