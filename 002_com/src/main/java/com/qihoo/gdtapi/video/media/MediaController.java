package com.qihoo.gdtapi.video.media;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 播放器控制层：接收播放器状态，播放中每秒刷新倒计时
 */
public abstract class MediaController extends RelativeLayout {
    public VideoPlayer player;
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                refreshCountDown();
                postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        super(context);
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(VideoPlayer player) {
        this.player = player;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /** 停止控制层的自动刷新 */
    protected void hideController() {
        removeCallbacks(ticker);
    }

    protected void reset() {
    }

    protected void onPrepared() {
    }

    protected void onVideoReady() {
    }

    /** 播放器调用：状态变化；播放中每秒刷新倒计时 */
    protected void onStateChanged(int state) {
        if (state == 2) {
            onPrepared();
            onVideoReady();
        }
        onStatusChange(state);
        removeCallbacks(ticker);
        if (state == 3) {
            post(ticker);
        }
    }

    protected void onStatusChange(int status) {
    }

    protected void refreshCountDown() {
    }
}
