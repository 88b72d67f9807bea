package com.qihoo.gdtapi.task.base;

import java.util.concurrent.Callable;

/**
 * 后台任务：名字 + 优先级
 */
public abstract class AsyncTask implements Callable<Object>, Runnable {
    protected final String name;
    protected final int priority;

    public AsyncTask(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    @Override
    public abstract Object call() throws Exception;

    @Override
    public void run() {
        try {
            call();
        } catch (Throwable t) {
            com.qihoo.gdtapi.log.Logger2.error(t);
        }
    }
}
