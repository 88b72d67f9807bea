/*
 * Runnable that calls stopProgress on its ControllerView, so that stopping the progress can be
 * queued as a task.
 */
package com.qihoo.gdtapi.video.player;

final class ControllerStopRunnable implements Runnable {

    private ControllerView controllerView;

    ControllerStopRunnable(final ControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        this.controllerView.stopProgress();
    }
}
