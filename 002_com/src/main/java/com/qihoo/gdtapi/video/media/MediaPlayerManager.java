package com.qihoo.gdtapi.video.media;

/**
 * 当前播放器，跟随宿主页面暂停/恢复/释放
 */
public final class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    private VideoPlayer current;

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    public void setCurrent(VideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public void pause() {
        if (current != null) {
            current.pause2();
        }
    }

    public void resume() {
        if (current != null) {
            current.restart2();
        }
    }

    public void release() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
