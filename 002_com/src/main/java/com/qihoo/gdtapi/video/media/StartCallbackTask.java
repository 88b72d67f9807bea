package com.qihoo.gdtapi.video.media;


/**
 * 暂停后继续播放（主线程）
 */
final class StartCallbackTask implements Runnable {
    private final GdtApiVideoPlayerImpl player;

    StartCallbackTask(GdtApiVideoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public void run() {
        MediaPlayerListener listener = player.listener;
        if (listener != null) {
            listener.onVideoContinue(player.getCurrentPosition());
        }
    }
}
