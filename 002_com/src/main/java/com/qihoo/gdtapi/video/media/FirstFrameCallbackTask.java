package com.qihoo.gdtapi.video.media;


/**
 * 首帧渲染，开始播放（主线程）
 */
final class FirstFrameCallbackTask implements Runnable {
    private final GdtApiVideoPlayerImpl player;

    FirstFrameCallbackTask(GdtApiVideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        MediaPlayerListener listener = player.listener;
        if (listener != null) {
            listener.onVideoStart(player.getCurrentPosition());
        }
    }
}
