package com.qihoo.gdtapi.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.video.media.MediaPlayerManager;
import com.qihoo.gdtapi.video.media.MediaStateListener;

/**
 * 开屏视频：播放本地缓存文件，每 500ms 报告进度
 */
public class VideoPlayerView extends FrameLayout implements com.qihoo.gdtapi.video.media.VideoPlayer,
        TextureView.SurfaceTextureListener {
    private final String path;
    private final boolean sound;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private MediaStateListener listener;
    private boolean playing;
    private boolean paused;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (playing && mediaPlayer != null && listener != null) {
                listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                postDelayed(this, 500);
            }
        }
    };

    public VideoPlayerView(Context context, String localPath, GdtApiVideoOption option) {
        super(context);
        this.path = localPath;
        this.sound = option != null && option.isSound();
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setMediaListener(MediaStateListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (mediaPlayer != null) {
            restart2();
            return;
        }
        MediaPlayerManager.getInstance().setCurrent(this);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(sound ? 1f : 0f, sound ? 1f : 0f);
                    mp.start();
                    playing = true;
                    if (listener != null) {
                        listener.onPlayStart(mp.getDuration());
                    }
                    post(progressTask);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    if (listener != null) {
                        listener.onCompleted(mp.getDuration());
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playing = false;
                    if (listener != null) {
                        listener.onError("what=" + what + " extra=" + extra);
                    }
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (Throwable t) {
            Logger2.error(t);
            if (listener != null) {
                listener.onError(String.valueOf(t.getMessage()));
            }
        }
    }

    @Override
    public void pause2() {
        if (playing && mediaPlayer != null) {
            mediaPlayer.pause();
            playing = false;
            paused = true;
            removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPaused(mediaPlayer.getCurrentPosition());
            }
        }
    }

    @Override
    public void restart2() {
        if (paused && mediaPlayer != null) {
            mediaPlayer.start();
            playing = true;
            paused = false;
            if (listener != null) {
                listener.onResumed(mediaPlayer.getDuration());
            }
            post(progressTask);
        }
    }

    @Override
    public void release() {
        removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (playing && listener != null) {
                listener.onStopped();
            }
        }
        playing = false;
    }

    @Override
    public boolean setMuted(boolean muted) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        }
        return muted;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null && (playing || paused) ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && (playing || paused) ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer != null && (playing || paused) ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null && (playing || paused) ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null && (playing || paused)) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isIdle() {
        return mediaPlayer == null;
    }

    @Override
    public boolean isPreparing() {
        return mediaPlayer != null && !playing && !paused;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    @Override
    public boolean isError() {
        return false;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getVolume() {
        return sound ? 1 : 0;
    }

    @Override
    public com.qihoo.gdtapi.video.media.MediaPlayerListener getListener() {
        return null;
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
