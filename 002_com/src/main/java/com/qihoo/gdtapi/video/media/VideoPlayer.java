package com.qihoo.gdtapi.video.media;

/**
 * 播放器（控制器与 MediaPlayerManager 使用）
 * 状态：0 空闲 1 准备中 2 已准备 3 播放 4 暂停 5 缓冲播放 6 缓冲暂停 7 完成 -1 错误
 */
public interface VideoPlayer {
    void pause2();

    void restart2();

    void seekTo(int position);

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isPlaying();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    int getVolume();

    boolean setMuted(boolean muted);

    int getDuration();

    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    MediaPlayerListener getListener();

    void release();
}
