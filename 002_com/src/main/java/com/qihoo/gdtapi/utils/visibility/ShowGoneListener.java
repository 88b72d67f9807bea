/*
 * VisibilityCallback that delays the show report: onShow restarts the host's showTask after
 * delayMillis on the host handler. onGone cancels any pending show and reports onAdGone at once.
 * Both do nothing while the host has no showTask.
 */
package com.qihoo.gdtapi.utils.visibility;

import android.view.View;

import com.qihoo.gdtapi.log.Logger2;

final class ShowGoneListener implements VisibilityMonitor.VisibilityCallback {
    private long                   delayMillis;
    
    private AdListenerHost         monitor;
    private AdVisibilityListener   listener;
    private View                   view;
    
    ShowGoneListener(AdListenerHost monitor, long delayMillis, AdVisibilityListener listener, View view) {
        this.monitor = monitor;
        this.delayMillis = delayMillis;
        this.listener = listener;
        this.view = view;
    }
    
    @Override
    public final void onShow() {
        Logger2.debug("ViewVisibleControl  :  onShow");
        if (monitor.showTask != null) {
            // Removing before posting keeps a single pending show; with a delay of 1000, onShow at
            // 0 and again at 400 fires once at 1400.
            monitor.handler.removeCallbacks(monitor.showTask);
            monitor.handler.postDelayed(monitor.showTask, delayMillis);
        }
    }
    
    @Override
    public final void onGone() {
        Logger2.debug("ViewVisibleControl  :  onGone");
        if (monitor.showTask != null) {
            monitor.handler.removeCallbacks(monitor.showTask);
            // Sent even when the delayed show never ran, provided a showTask exists.
            listener.onAdGone(view);
        }
    }
}
