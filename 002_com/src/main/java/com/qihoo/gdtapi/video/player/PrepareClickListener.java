/*
 * Click listener on the ad bar. It queues a PrepareTask named "prepare" on TaskExecutor, carrying
 * the clicked view, so the click report runs as a task and not inside the click callback.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

import com.qihoo.gdtapi.task.executor.TaskExecutor;

/**
 * Message: 点击后异步通知广告点击
 * 
 */
final class PrepareClickListener implements View.OnClickListener {
    final RewardVideoPlayerController controller;

    PrepareClickListener(final RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View v) {
        TaskExecutor.execute(new PrepareTask(this, "prepare", v));
    }
}
