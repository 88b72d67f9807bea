package com.qihoo.gdtapi.video.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.video.listener.VideoPlayerListener;
import com.qihoo.gdtapi.video.media.MediaPlayerListener;
import com.qihoo.gdtapi.video.media.MediaPlayerManager;

import java.io.File;

/**
 * 视频播放视图：信息流内嵌（ControllerView）或激励视频全屏（RewardVideoPlayerController）
 * 状态：0 空闲 1 准备中 2 已准备 3 播放 4 暂停 7 完成 -1 错误
 */
public class VideoPlayer extends FrameLayout implements com.qihoo.gdtapi.video.media.VideoPlayer,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        TextureView.SurfaceTextureListener {

    private final String source;
    private final TextureView textureView;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int state = 0;
    private boolean muted;
    private boolean started;
    private MediaPlayerListener mediaListener;
    private ControllerView controllerView;
    private RewardVideoPlayerController controller;

    /** 信息流内嵌播放，显示时开始 */
    public VideoPlayer(String videoUrl, String imageUrl, GdtApiVideoOption option, View.OnClickListener clickListener) {
        super(ContextUtils.getContext());
        this.source = videoUrl;
        this.muted = option == null || !option.isSound();
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controllerView = new ControllerView(getContext(), this, imageUrl);
        addView(controllerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOnClickListener(clickListener);
    }

    /** 激励视频全屏播放，优先播放本地缓存文件，创建即开始 */
    public VideoPlayer(Activity activity, String localFile, AdInfo adInfo, int displayMode, VideoPlayerListener listener) {
        super(activity);
        this.source = new File(localFile).exists() ? localFile : adInfo.videoUrl;
        this.muted = true;
        textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controller = new RewardVideoPlayerController(activity);
        controller.init(activity, adInfo, displayMode, listener);
        controller.setPlayer(this);
        addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        MediaPlayerManager.getInstance().setCurrent(this);
        open();
    }

    public RewardVideoPlayerController getController() {
        return controller;
    }

    public void setMediaListener(MediaPlayerListener listener) {
        this.mediaListener = listener;
    }

    private void setState(int newState) {
        state = newState;
        if (controller != null) {
            controller.notifyState(newState);
        }
        if (controllerView != null) {
            controllerView.onPlayerState(newState);
        }
    }

    private void open() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setDataSource(source);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            setState(1);
            if (mediaListener != null) {
                mediaListener.onVideoLoad();
            }
            mediaPlayer.prepareAsync();
        } catch (Throwable t) {
            Logger2.error(t);
            setState(-1);
            if (mediaListener != null) {
                mediaListener.onVideoError(String.valueOf(t.getMessage()));
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(2);
        mp.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        mp.start();
        setState(3);
        if (mediaListener != null) {
            if (started) {
                mediaListener.onVideoContinue(mp.getCurrentPosition());
            } else {
                mediaListener.onVideoStart(mp.getCurrentPosition());
            }
        }
        started = true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int duration = getDuration();
        setState(7);
        if (mediaListener != null) {
            mediaListener.onVideoCompleted(duration);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(-1);
        if (mediaListener != null) {
            mediaListener.onVideoError("what=" + what + " extra=" + extra);
        }
        return true;
    }

    public void pause() {
        pause2();
    }

    @Override
    public void pause2() {
        if (state == 3 && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(4);
            if (mediaListener != null) {
                mediaListener.onVideoPaused(mediaPlayer.getCurrentPosition());
            }
        }
    }

    public void resume() {
        restart2();
    }

    @Override
    public void restart2() {
        if (state == 0) {
            open();
        } else if (state == 4 && mediaPlayer != null) {
            mediaPlayer.start();
            setState(3);
            if (mediaListener != null) {
                mediaListener.onVideoContinue(mediaPlayer.getCurrentPosition());
            }
        }
    }

    public void stop() {
        if (mediaPlayer != null && (state == 3 || state == 4)) {
            mediaPlayer.stop();
        }
        release();
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(0);
    }

    @Override
    public boolean isPlaying() {
        return state == 3;
    }

    @Override
    public boolean setMuted(boolean muted) {
        this.muted = muted;
        if (mediaPlayer != null && state != 0 && state != 1 && state != -1) {
            mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
        return muted;
    }

    private boolean hasMedia() {
        return mediaPlayer != null && (state == 2 || state == 3 || state == 4 || state == 7);
    }

    @Override
    public int getDuration() {
        return hasMedia() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return hasMedia() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getVideoWidth() {
        return hasMedia() ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return hasMedia() ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (hasMedia()) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isIdle() {
        return state == 0;
    }

    @Override
    public boolean isPreparing() {
        return state == 1;
    }

    @Override
    public boolean isPrepared() {
        return state == 2;
    }

    @Override
    public boolean isError() {
        return state == -1;
    }

    @Override
    public boolean isCompleted() {
        return state == 7;
    }

    @Override
    public boolean isFullScreen() {
        return controller != null;
    }

    @Override
    public int getVolume() {
        return muted ? 0 : 1;
    }

    @Override
    public com.qihoo.gdtapi.video.media.MediaPlayerListener getListener() {
        return mediaListener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = new Surface(st);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
