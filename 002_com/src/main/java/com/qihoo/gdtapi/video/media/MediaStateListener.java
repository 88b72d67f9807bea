package com.qihoo.gdtapi.video.media;

/**
 * 开屏视频播放状态
 */
public interface MediaStateListener {
    void onPlayStart(int position);

    void onPaused(int position);

    void onResumed(int duration);

    void onCompleted(int position);

    void onStopped();

    void onError(String errorInfo);

    void onProgress(int progress, int duration);
}
