/*
 * Task queued by init that calls the listener's onShow when it runs; it does nothing when the
 * controller has no listener.
 */
package com.qihoo.gdtapi.video.player;

import com.qihoo.gdtapi.task.base.AsyncTask;

/**
 * 通知 展示
 * 
 */
final class ShowTask extends AsyncTask {

    private RewardVideoPlayerController controller;

    ShowTask(RewardVideoPlayerController controller, String name) {
        super(name, 99);
        this.controller = controller;
    }

    @Override
    public final Object call() {
        if (controller.hasCallback()) {
            controller.playerListener.onShow();
        }
        return null;
    }

}
