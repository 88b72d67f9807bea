package com.qihoo.gdtapi.video.player;

/**
 * 倒计时未结束：关闭按钮保持不可点
 */
final class CountDownRunnable implements Runnable {
    private final RewardVideoPlayerController controller;

    CountDownRunnable(RewardVideoPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.countDownView.setClickable(false);
    }
}
