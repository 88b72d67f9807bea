/*
 * Runnable that makes the controller's countdown pill clickable, which enables FinishClickListener
 * and lets handleBackKey close the player.
 */
package com.qihoo.gdtapi.video.player;

final class EnableCloseRunnable implements Runnable {

    private RewardVideoPlayerController controller;

    EnableCloseRunnable(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        this.controller.countDownView.setClickable(true);
    }

}
