/*
 * Polls one view's visibility on a single background HandlerThread shared by all monitors. start
 * posts a check that reschedules itself every intervalMillis while running is true.
 * checkVisibility combines the view and ancestor visibility, the visible-area fraction and the
 * window state into one boolean. setVisible turns changes of that boolean into onShow or onGone.
 * stop, hide and reset all clear running and remove the pending check; hide then posts a HideTask
 * and reset posts a ResetTask, both on the same thread.
 */
package com.qihoo.gdtapi.utils.visibility;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * view可见性监控 1.stop暂停 2.start继续 3.hide通知不可见但是不丢失view和listener引用
 */
public final class VisibilityMonitor {
    
    /**
     * Package-private so ResetTask can clear it; null makes every later check return early.
     */
    View                    view;
    
    /**
     * Fraction of the measured area that must be visible, compared with a strict greater-than.
     */
    private float           threshold;
    
    private long            intervalMillis;
    
    /**
     * Cleared by ResetTask; setVisible ignores calls while it is null.
     */
    VisibilityCallback      listener;
    
    private Runnable        checkTask;
    /**
     * Last reported state, used to fire callbacks only on changes.
     */
    private boolean         visible = false;
    /**
     * Guarded by the monitor's lock; read by the check loop before and after each check.
     */
    private boolean         running = false;
    
    /**
     * Started in the static block, so every monitor's checks and callbacks run in order on this
     * one thread.
     */
    private static HandlerThread thread  = new HandlerThread("ViewVisibleMonitor");
    private static Handler       handler;
    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }
    
    private VisibilityMonitor(View view, float threshold, long intervalMillis, VisibilityCallback listener) {
        this.view = view;
        this.intervalMillis = intervalMillis;
        this.listener = listener;
        this.threshold = threshold;
        // Holds the monitor weakly, so checks queued on the static handler do not keep it alive;
        // once it is collected, the loop stops.
        checkTask = new WeakCheckRunnable(this);
    }
    
    public static VisibilityMonitor create(View view, float threshold, long intervalMillis,
                                           VisibilityCallback listener) {
        return new VisibilityMonitor(view, threshold, intervalMillis, listener);
    }
    
    public final void start() {
        synchronized (this) {
            running = true;
            // Removing first keeps repeated start calls from running two check loops.
            handler.removeCallbacks(checkTask);
            handler.post(checkTask);
        }
    }
    
    public final void stop() {
        synchronized (this) {
            running = false;
            handler.removeCallbacks(checkTask);
        }
        // Cleared without calling onGone, so after a restart a visible view fires onShow again.
        visible = false;
    }
    
    public final void hide() {
        synchronized (this) {
            running = false;
            handler.removeCallbacks(checkTask);
        }
        // Posted to the monitor thread, so onGone runs there, after any check already in progress.
        handler.post(new HideTask(this));
    }
    
    public final void reset() {
        synchronized (this) {
            running = false;
            handler.removeCallbacks(checkTask);
        }
        // Runs after any check already executing on the monitor thread, which then sees null
        // references.
        handler.post(new ResetTask(this));
    }
    
    final void setVisible(boolean visible, VisibilityCallback listener) {
        if (listener == null) {
            return;
        }
        
        // State is stored only after the callback returns, so a callback that throws leaves the
        // old state and the next check retries.
        if (visible == this.visible) {
            return;
        }
        if (visible) {
            listener.onShow();
        } else {
            listener.onGone();
        }
        this.visible = visible;
    }
    
    private static void checkVisibility(VisibilityMonitor monitor) {
        // Read once so a concurrent ResetTask cannot null it mid-check.
        View v = monitor.view;
        if (v == null) {
            return;
        }
        
        if (v.getVisibility() != View.VISIBLE) {
            monitor.setVisible(false, monitor.listener);
            return;
        }
        
        View current = v;
        // Any non-VISIBLE ViewGroup ancestor makes the view invisible; the walk stops at the first
        // parent that is not a ViewGroup.
        while (current != null) {
            if (current.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) current.getParent();
                if (parent.getVisibility() != View.VISIBLE) {
                    monitor.setVisible(false, monitor.listener);
                    return;
                }
                current = parent;
            } else {
                break;
            }
        }
        
        boolean visibleRect = false;
        Rect rect = new Rect();
        if (v.getLocalVisibleRect(rect)) {
            int visibleArea = rect.width() * rect.height();
            int totalArea = v.getMeasuredWidth() * v.getMeasuredHeight();
            // With threshold 0.5 and a measured size of 200x100 (20000), a visible rect of 200x60
            // (12000) passes, but 200x50 (10000) does not.
            if (visibleArea > totalArea * monitor.threshold) {
                visibleRect = true;
            }
        }
        
        if (!visibleRect) {
            monitor.setVisible(false, monitor.listener);
            return;
        }
        
        /**
         * 判断是否处于于activity中
         */
        boolean isInActivity = "DecorView".equals(v.getRootView().getClass().getSimpleName());
        boolean windowVisible = v.getWindowVisibility() == View.VISIBLE;
        // Passes if the root view is a DecorView or the view's window is visible.
        monitor.setVisible(isInActivity || windowVisible, monitor.listener);
    }
    
    private static final class WeakCheckRunnable implements Runnable {
        private WeakReference<VisibilityMonitor> ref;
        
        private WeakCheckRunnable(VisibilityMonitor monitor) {
            this.ref = new WeakReference<VisibilityMonitor>(monitor);
        }
        
        @Override
        public final void run() {
            // Never null after construction; the check is only a guard.
            if (this.ref == null) {
                return;
            }
            VisibilityMonitor monitor = this.ref.get();
            if (monitor == null) {
                return;
            }
            // Only the running check is locked; the visibility check itself runs without the lock.
            synchronized (monitor) {
                if (!monitor.running) {
                    return;
                }
            }
            try {
                checkVisibility(monitor);
            } catch (Throwable th) {
            }
            // Reschedules even when the check threw; only stop, hide or reset ends the loop.
            try {
                synchronized (monitor) {
                    if (monitor.running) {
                        // Posts this same runnable again, keeping a single loop per monitor.
                        VisibilityMonitor.handler.postDelayed(monitor.checkTask, monitor.intervalMillis);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }
    
    /**
     * 广告曝光效果监控回调处理
     */
    public interface VisibilityCallback {
        
        /**
         * Called on the shared monitor thread when the reported state changes from not visible to
         * visible.
         */
        void onShow();
        
        /**
         * Called on the shared monitor thread on a change to not visible, from a check or from
         * hide.
         */
        void onGone();
    }
}
