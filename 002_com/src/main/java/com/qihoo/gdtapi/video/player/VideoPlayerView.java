package com.qihoo.gdtapi.video.player;

import android.content.Context;
import android.widget.FrameLayout;

import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.video.media.GdtApiVideoPlayerImpl;
import com.qihoo.gdtapi.video.media.MediaPlayerListener;
import com.qihoo.gdtapi.video.media.MediaPlayerManager;
import com.qihoo.gdtapi.video.media.MediaStateListener;

/**
 * 开屏视频（GdtApiVideoPlayerImpl 播放）：播放本地缓存文件，每 500ms 报告进度
 */
public class VideoPlayerView extends FrameLayout {
    private final GdtApiVideoPlayerImpl player;
    private final boolean sound;
    private MediaStateListener listener;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player.isPlaying() && listener != null) {
                listener.onProgress(player.getCurrentPosition(), player.getDuration());
                postDelayed(this, 500);
            }
        }
    };

    /** 播放器事件 → 开屏视频状态 */
    private final MediaPlayerListener stateListener = new MediaPlayerListener() {
        @Override
        public void onVideoStart(int currentPosition) {
            if (listener != null) {
                listener.onPlayStart(player.getDuration());
            }
            post(progressTask);
        }

        @Override
        public void onVideoPaused(int currentPosition) {
            removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPaused(currentPosition);
            }
        }

        @Override
        public void onVideoContinue(int currentPosition) {
            if (listener != null) {
                listener.onResumed(player.getDuration());
            }
            post(progressTask);
        }

        @Override
        public void onVideoProgress(int total, int currentPosition) {
        }

        @Override
        public void onVideoCompleted(int total) {
            removeCallbacks(progressTask);
            if (listener != null) {
                listener.onCompleted(total);
            }
        }

        @Override
        public void onVideoError(String errMsg) {
            removeCallbacks(progressTask);
            if (listener != null) {
                listener.onError(errMsg);
            }
        }

        @Override
        public void onVideoLoad() {
        }
    };

    public VideoPlayerView(Context context, String localPath, GdtApiVideoOption option) {
        super(context);
        this.sound = option != null && option.isSound();
        player = new GdtApiVideoPlayerImpl(context);
        player.setVideoUrl(localPath);
        player.setListener(stateListener);
        addView(player, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setMediaListener(MediaStateListener listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void play() {
        MediaPlayerManager.getInstance().setCurrent(player);
        player.restart2();
        player.setMuted(!sound);
    }
}
