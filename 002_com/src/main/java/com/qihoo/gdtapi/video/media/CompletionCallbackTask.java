package com.qihoo.gdtapi.video.media;

import android.media.MediaPlayer;

/**
 * 播放完成，报告时长（主线程）
 */
final class CompletionCallbackTask implements Runnable {
    private final GdtApiVideoPlayerImpl player;

    CompletionCallbackTask(GdtApiVideoPlayerImpl player, MediaPlayer mediaPlayer) {
        this.player = player;
    }

    @Override
    public void run() {
        MediaPlayerListener listener = player.listener;
        if (listener != null) {
            listener.onVideoCompleted(player.getDuration());
        }
    }
}
