package com.qihoo.gdtapi.video.media;

/**
 * 信息流视频播放状态
 */
public interface MediaPlayerListener {
    void onVideoStart(int currentPosition);

    void onVideoPaused(int currentPosition);

    void onVideoContinue(int currentPosition);

    void onVideoProgress(int total, int currentPosition);

    void onVideoCompleted(int total);

    void onVideoError(String errMsg);

    void onVideoLoad();
}
