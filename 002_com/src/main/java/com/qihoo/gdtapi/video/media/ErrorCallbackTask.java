package com.qihoo.gdtapi.video.media;

import android.media.MediaPlayer;

/**
 * 播放出错（主线程）
 */
final class ErrorCallbackTask implements Runnable {
    private final GdtApiVideoPlayerImpl player;
    private final int what;

    ErrorCallbackTask(GdtApiVideoPlayerImpl player, int what, MediaPlayer mediaPlayer) {
        this.player = player;
        this.what = what;
    }

    @Override
    public void run() {
        MediaPlayerListener listener = player.listener;
        if (listener != null) {
            listener.onVideoError("what=" + what);
        }
    }
}
