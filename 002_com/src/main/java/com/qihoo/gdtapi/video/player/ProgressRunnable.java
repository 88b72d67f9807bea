/*
 * Runnable that writes one progress value to a ControllerView, both as text through formatTime and
 * as the progress bar's value, so the two always show the same number.
 */
package com.qihoo.gdtapi.video.player;

final class ProgressRunnable implements Runnable {

    private ControllerView controllerView;
    private int progress;

    ProgressRunnable(ControllerView controllerView, int progress) {
        this.controllerView = controllerView;
        this.progress = progress;
    }

    @Override
    public final void run() {

        this.controllerView.timeText.setText(ControllerView.formatTime(progress));
        this.controllerView.progressBar.setProgress(progress);
    }
}
