/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.base.threadpool.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small task: a Callable run on the UI thread or in the background; continuations run right after
 * it finishes, on the thread that finished it (at once when it is already finished).
 */
public class Task<T> {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "torch-task");
        t.setDaemon(true);
        return t;
    });

    private boolean done;
    private T result;
    private Exception error;
    private final List<Runnable> continuations = new ArrayList<>();

    public static <T> Task<T> callonUIThread(final Callable<T> callable) {
        final Task<T> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> task.run(callable));
        return task;
    }

    public static <T> Task<T> callInBackground(final Callable<T> callable) {
        final Task<T> task = new Task<>();
        BACKGROUND.execute(() -> task.run(callable));
        return task;
    }

    public <R> Task<R> continueWith(final TaskCallable<T, R> next) {
        final Task<R> out = new Task<>();
        Runnable r = () -> out.run(() -> next.then(Task.this));
        boolean now;
        synchronized (this) {
            now = done;
            if (!now) continuations.add(r);
        }
        if (now) r.run();
        return out;
    }

    private void run(Callable<T> callable) {
        try {
            T r = callable.call();
            finish(r, null);
        } catch (Exception e) {
            com.ak.torch.base.log.AkLogUtils.debug("task failed: " + e);
            finish(null, e);
        }
    }

    private void finish(T r, Exception e) {
        List<Runnable> todo;
        synchronized (this) {
            result = r;
            error = e;
            done = true;
            todo = new ArrayList<>(continuations);
            continuations.clear();
        }
        for (Runnable c : todo) c.run();
    }
}
