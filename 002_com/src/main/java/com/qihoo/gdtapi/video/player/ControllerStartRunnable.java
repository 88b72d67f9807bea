/*
 * Runnable that calls startProgress on its ControllerView, so that starting the progress can be
 * queued as a task.
 */
package com.qihoo.gdtapi.video.player;

/**
 * Message: 开始进度条
 */
final class ControllerStartRunnable implements Runnable {

    private ControllerView controllerView;

    ControllerStartRunnable(final ControllerView controllerView) {
        this.controllerView = controllerView;
    }

    @Override
    public final void run() {
        this.controllerView.startProgress();
    }
}
