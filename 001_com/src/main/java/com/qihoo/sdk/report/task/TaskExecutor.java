package com.qihoo.sdk.report.task;

import android.content.Context;

import com.qihoo.sdk.report.ReportTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the stat SDK's tasks one after another on one thread. */
public class TaskExecutor {
    private static TaskExecutor sInstance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskExecutor();
        }
        return sInstance;
    }

    public void execute(ReportTask task) {
        executor.execute(task);
    }
}
