package com.qihoo.gdtapi.video.media;


/**
 * 暂停（主线程）
 */
final class PauseCallbackTask implements Runnable {
    private final GdtApiVideoPlayerImpl player;

    PauseCallbackTask(GdtApiVideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        MediaPlayerListener listener = player.listener;
        if (listener != null) {
            listener.onVideoPaused(player.getCurrentPosition());
        }
    }
}
