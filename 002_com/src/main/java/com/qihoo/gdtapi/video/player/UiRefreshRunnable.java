/*
 * Switches the overlay between the ended and the playing layout on the main thread. Ended hides
 * the sound toggle and shows the cover, the replay badge and a clickable close pill. Playing
 * reverses the toggle, cover and badge but leaves the countdown pill as it is.
 */
package com.qihoo.gdtapi.video.player;

import android.view.View;

import com.qihoo.gdtapi.log.Logger2;

/**
 * 刷新ui
 */
final class UiRefreshRunnable implements Runnable {

    private RewardVideoPlayerController controller;
    private boolean isStop;

    UiRefreshRunnable(RewardVideoPlayerController controller, boolean isStop) {
        this.controller = controller;
        this.isStop = isStop;
    }

    @Override
    public final void run() {

        Logger2.debug("RewardVideoPlayerController runOnMainThread uiRefresh isStop : " + this.isStop);

        if (this.isStop) {

            // 已经结束播放，显示封面图
            this.controller.soundToggle.setVisibility(View.GONE);
            this.controller.coverImage.setVisibility(View.VISIBLE);

            // 准备重新播放，显示左上角标志
            this.controller.cornerIcon.setVisibility(View.VISIBLE);

            // The close text is still set through setTextAsync, so it is handed to runOnMainThread
            // again instead of being set here directly.
            this.controller.countDownView.setTextAsync("关闭");
            this.controller.countDownView.setClickable(true);
        } else {
            this.controller.soundToggle.setVisibility(View.VISIBLE);
            this.controller.coverImage.setVisibility(View.GONE);
            // 重新播放，隐藏左上角标志
            this.controller.cornerIcon.setVisibility(View.GONE);
        }
    }

}
