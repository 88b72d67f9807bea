package com.qihoo.gdtapi.utils.visibility;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 广告曝光检测：视图可见超过 duration 毫秒后回调 onAdShow（主线程）
 */
public final class AdListenerHost {
    private static final float THRESHOLD = 0.5f;
    private static final long INTERVAL = 200;

    Runnable showTask;
    final Handler handler = new Handler(Looper.getMainLooper());
    private final VisibilityMonitor monitor;

    private AdListenerHost(HostListener builder) {
        AdVisibilityListener listener = builder.listener != null ? builder.listener : new EmptyAdListener(builder);
        showTask = new ShowTask(this, listener, builder.view);
        monitor = VisibilityMonitor.create(builder.view, THRESHOLD, INTERVAL,
                new ShowGoneListener(this, builder.duration, listener, builder.view));
    }

    /** 清除待发的曝光并重新从不可见开始检测 */
    public void reset() {
        handler.removeCallbacks(showTask);
        monitor.stop();
    }

    public void start() {
        monitor.start();
    }

    public void stop() {
        handler.removeCallbacks(showTask);
        monitor.stop();
    }

    public void destroy() {
        handler.removeCallbacks(showTask);
        monitor.reset();
    }

    public static final class HostListener {
        private final View view;
        private AdVisibilityListener listener;
        private long duration = 500;

        public HostListener(View view) {
            this.view = view;
        }

        public HostListener setListener(AdVisibilityListener listener) {
            this.listener = listener;
            return this;
        }

        public HostListener setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public AdListenerHost build() {
            return new AdListenerHost(this);
        }
    }
}
