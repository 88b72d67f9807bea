/*
 * Runnable posted by VisibilityMonitor.hide that reports not-visible on the monitor thread, firing
 * onGone once if the view was visible.
 */
package com.qihoo.gdtapi.utils.visibility;

final class HideTask implements Runnable {
    private VisibilityMonitor monitor;
    
    HideTask(VisibilityMonitor monitor) {
        this.monitor = monitor;
    }
    
    @Override
    public final void run() {
        monitor.setVisible(false, monitor.listener);
    }
}
