package com.qihoo.gdtapi.video.media;

import android.media.MediaPlayer;

/**
 * 准备完成（主线程）
 */
final class PreparedCallbackTask implements Runnable {
    private final GdtApiVideoPlayerImpl player;

    PreparedCallbackTask(GdtApiVideoPlayerImpl player, MediaPlayer mediaPlayer) {
        this.player = player;
    }

    @Override
    public void run() {
        MediaPlayerListener listener = player.listener;
        if (listener != null) {
            listener.onVideoLoad();
        }
    }
}
