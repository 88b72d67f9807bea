/*
 * Runnable posted by reset that clears the monitor's view and listener, so later checks return
 * early and setVisible ignores calls.
 */
package com.qihoo.gdtapi.utils.visibility;

final class ResetTask implements Runnable {
    private VisibilityMonitor monitor;
    
    ResetTask(VisibilityMonitor monitor) {
        this.monitor = monitor;
    }
    
    @Override
    public final void run() {
        monitor.view = null;
        monitor.listener = null;
    }
}
