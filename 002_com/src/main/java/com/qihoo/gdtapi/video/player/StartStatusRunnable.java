/*
 * Posted to the main thread when playback truly starts. It sets the countdown text to the full
 * duration in whole seconds and puts the countdown pill into the root layout.
 */
package com.qihoo.gdtapi.video.player;

import com.qihoo.gdtapi.log.Logger2;

/**
 * 切换到开始播放状态，显示倒计时
 */
final class StartStatusRunnable implements Runnable {

    private RewardVideoPlayerController controller;

    StartStatusRunnable(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        Logger2.debug("RewardVideoPlayerController change2StartStatue  " + (this.controller.player.getDuration() / 1000) + "秒");
        this.controller.countDownView.setTextAsync(this.controller.player.getDuration() / 1000 + "秒");
        // Adding a view that already has a parent throws, so a later start after replay only
        // updates the text.
        if (this.controller.countDownView.getParent() == null) {
            this.controller.rootLayout.addView(this.controller.countDownView);
        }
    }

}
