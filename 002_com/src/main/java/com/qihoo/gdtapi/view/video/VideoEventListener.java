package com.qihoo.gdtapi.view.video;

import android.graphics.Point;
import android.view.View;

import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.report.ExposureReporter;
import com.qihoo.gdtapi.utils.AdRequestUtils;
import com.qihoo.gdtapi.video.listener.VideoPlayerListener;

/**
 * 播放器事件 → 激励视频的事件与视频回调
 */
final class VideoEventListener implements VideoPlayerListener {
    private final VideoActivity owner;
    private boolean rewarded;

    VideoEventListener(VideoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onShow() {
        VideoAdParams p = owner.data;
        if (p == null) {
            return;
        }
        ExposureReporter.report(p.adInfo);
        if (p.eventListener != null) {
            p.eventListener.onAdShow(owner.videoPlayer);
        }
    }

    @Override
    public void onFirstShow() {
        VideoAdParams p = owner.data;
        if (p != null && !rewarded) {
            rewarded = true;
            if (p.eventListener != null) {
                p.eventListener.onReward();
            }
        }
    }

    @Override
    public void onEvent(int code, int position) {
        VideoAdParams p = owner.data;
        if (p == null || p.videoListener == null) {
            return;
        }
        switch (code) {
            case 81:
                p.videoListener.onVideoStart(position);
                break;
            case 82:
                p.videoListener.onVideoPaused(position);
                break;
            case 83:
                p.videoListener.onVideoContinue(position);
                break;
            case 84:
                p.videoListener.onVideoPaused(position);
                break;
            case 85:
                p.videoListener.onVideoCompleted(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdClick(View view, Point down, Point up) {
        VideoAdParams p = owner.data;
        if (p == null) {
            return;
        }
        AdRequestUtils.replaceMacros(AdType.REWARD, p.adInfo, view, down, up);
        if (p.eventListener != null) {
            p.eventListener.onAdClick(view);
        }
    }

    @Override
    public void onClose() {
        VideoAdParams p = owner.data;
        if (p != null && p.eventListener != null) {
            p.eventListener.onAdClose(owner.videoPlayer);
        }
    }
}
