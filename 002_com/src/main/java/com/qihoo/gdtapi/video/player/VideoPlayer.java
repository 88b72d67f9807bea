package com.qihoo.gdtapi.video.player;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.video.listener.VideoPlayerListener;
import com.qihoo.gdtapi.video.media.GdtApiVideoPlayerImpl;
import com.qihoo.gdtapi.video.media.MediaPlayerListener;
import com.qihoo.gdtapi.video.media.MediaPlayerManager;

import java.io.File;

/**
 * 视频播放视图（GdtApiVideoPlayerImpl 播放）：信息流内嵌（PlayerControls + ControllerView）或激励视频全屏（RewardVideoPlayerController）
 */
public class VideoPlayer extends FrameLayout {

    private final GdtApiVideoPlayerImpl player;
    private boolean sound;
    private MediaPlayerListener mediaListener;
    private ControllerView controllerView;
    private RewardVideoPlayerController controller;

    /** 信息流：播放器事件 → 控制层状态与 mediaListener */
    private final MediaPlayerListener stateListener = new MediaPlayerListener() {
        @Override
        public void onVideoStart(int currentPosition) {
            controllerView.onPlayerState(3);
            if (mediaListener != null) {
                mediaListener.onVideoStart(currentPosition);
            }
        }

        @Override
        public void onVideoPaused(int currentPosition) {
            controllerView.onPlayerState(4);
            if (mediaListener != null) {
                mediaListener.onVideoPaused(currentPosition);
            }
        }

        @Override
        public void onVideoContinue(int currentPosition) {
            controllerView.onPlayerState(3);
            if (mediaListener != null) {
                mediaListener.onVideoContinue(currentPosition);
            }
        }

        @Override
        public void onVideoProgress(int total, int currentPosition) {
            if (mediaListener != null) {
                mediaListener.onVideoProgress(total, currentPosition);
            }
        }

        @Override
        public void onVideoCompleted(int total) {
            controllerView.onPlayerState(7);
            if (mediaListener != null) {
                mediaListener.onVideoCompleted(total);
            }
        }

        @Override
        public void onVideoError(String errMsg) {
            controllerView.onPlayerState(-1);
            if (mediaListener != null) {
                mediaListener.onVideoError(errMsg);
            }
        }

        @Override
        public void onVideoLoad() {
            if (mediaListener != null) {
                mediaListener.onVideoLoad();
            }
        }
    };

    /** 信息流内嵌播放，显示时开始 */
    public VideoPlayer(String videoUrl, String imageUrl, GdtApiVideoOption option, View.OnClickListener clickListener) {
        super(ContextUtils.getContext());
        this.sound = option != null && option.isSound();
        player = new GdtApiVideoPlayerImpl(getContext());
        player.setVideoUrl(videoUrl);
        player.setController(new PlayerControls(getContext()));
        player.setListener(stateListener);
        addView(player, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controllerView = new ControllerView(getContext(), this, imageUrl);
        addView(controllerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOnClickListener(clickListener);
    }

    /** 激励视频全屏播放，优先播放本地缓存文件，创建即开始 */
    public VideoPlayer(Activity activity, String localFile, AdInfo adInfo, int displayMode, VideoPlayerListener listener) {
        super(activity);
        player = new GdtApiVideoPlayerImpl(activity);
        player.setVideoUrl(new File(localFile).exists() ? localFile : adInfo.videoUrl);
        controller = new RewardVideoPlayerController(activity);
        controller.init(activity, adInfo, displayMode, listener);
        player.setController(controller);
        addView(player, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        MediaPlayerManager.getInstance().setCurrent(player);
        player.start2();
    }

    public RewardVideoPlayerController getController() {
        return controller;
    }

    public void setMediaListener(MediaPlayerListener listener) {
        this.mediaListener = listener;
    }

    public void pause() {
        player.pause2();
    }

    public void resume() {
        player.restart2();
        player.setMuted(!sound);
    }

    public void stop() {
        release();
    }

    public void release() {
        player.release();
        if (controllerView != null) {
            controllerView.onPlayerState(0);
        }
    }

    int getDuration() {
        return player.getDuration();
    }

    int getCurrentPosition() {
        return player.getCurrentPosition();
    }
}
