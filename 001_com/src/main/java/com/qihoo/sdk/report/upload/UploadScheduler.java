package com.qihoo.sdk.report.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.sdk.report.ReportTask;
import com.qihoo.sdk.report.cache.EventCache;
import com.qihoo.sdk.report.task.TaskExecutor;

/** Sends the cached events now or after an interval. */
public class UploadScheduler {
    private static UploadScheduler sInstance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            uploadNow();
        }
    };

    private UploadScheduler(Context context) {
        this.context = context;
    }

    public static synchronized UploadScheduler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadScheduler(context.getApplicationContext());
        }
        return sInstance;
    }

    public void flush() {
        EventCache.getInstance().flush();
    }

    public void uploadNow() {
        TaskExecutor.getInstance(context).execute(new ReportTask(true) {
            @Override
            public void doTask() {
                flush();
            }
        });
    }

    public void scheduleUpload(long delayMillis) {
        handler.removeCallbacks(upload);
        handler.postDelayed(upload, delayMillis);
    }
}
