/*
 * Runnable that, when run, tells its AdVisibilityListener that the stored view was shown; it holds
 * the host, listener and view given at construction.
 */
package com.qihoo.gdtapi.utils.visibility;

import android.view.View;

final class ShowTask implements Runnable {
    private AdListenerHost         monitor;
    private AdVisibilityListener   listener;
    private View                   view;
    
    ShowTask(AdListenerHost monitor, AdVisibilityListener listener, View view) {
        this.monitor = monitor;
        this.listener = listener;
        this.view = view;
    }
    
    @Override
    public final void run() {
        listener.onAdShow(view);
    }
}
