/*
 * Queued task that reports an ad click to the controller's VideoPlayerListener, along with the
 * clicked view and the touch points.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

import com.qihoo.gdtapi.task.base.AsyncTask;

/**
 * 通知点击事件
 */
final class PrepareTask extends AsyncTask {
    private View targetView;
    private PrepareClickListener clickListener;

    PrepareTask(final PrepareClickListener listener, String name, View targetView) {
        super(name, 99);
        this.clickListener = listener;
        this.targetView = targetView;
    }

    @Override
    public final Object call() {
        // Does nothing without a listener. The points are read when the task runs, so they hold
        // the latest touch and stay null if TouchListener never saw one.
        if (this.clickListener.controller.hasCallback()) {
            this.clickListener.controller.playerListener.onAdClick(this.targetView, this.clickListener.controller.downPoint, this.clickListener.controller.upPoint);
        }
        return null;
    }
}
