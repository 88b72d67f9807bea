/*
 * Forwards a reward video player's callbacks to the listener stored on its RewardDataImpl, then
 * keeps playback state in that object for exposure reporting. mPlayType tells a first start, a
 * later start and a resume apart. mCurrentTime holds the progress at which the current play
 * segment began. Start sends the start exposure. Pause and complete send the segment's starting
 * progress, the current progress and the play type.
 */
package com.qihoo.gdtapi.ad.response.impl;

import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.report.ExposureReporter;

final class RewardVideoListener implements GdtApiVideoListener {
    private RewardDataImpl rewardData;

    RewardVideoListener(RewardDataImpl rewardData) {
        this.rewardData = rewardData;
    }

    @Override
    public final void onVideoLoad() {
        if (rewardData.mGdtApiVideoListener != null) {
            rewardData.mGdtApiVideoListener.onVideoLoad();
        }
    }

    @Override
    public final void onVideoError(int code, String msg) {
        if (rewardData.mGdtApiVideoListener != null) {
            rewardData.mGdtApiVideoListener.onVideoError(code, msg);
        }
    }

    @Override
    public final void onVideoStart(int progress) {
        if (rewardData.mGdtApiVideoListener != null) {
            rewardData.mGdtApiVideoListener.onVideoStart(progress);
        }

        //开始
        if (rewardData.mPlayType == -1) {
            // mPlayType is 1 only for a start while it is still -1. Every later start sets 3, and
            // resuming sets 2.
            rewardData.mPlayType = 1;
        } else {
            rewardData.mPlayType = 3;
        }
        //记录进度
        rewardData.mCurrentTime = progress;
        //上报视频曝光
        ExposureReporter.reportStart(rewardData.mGdtApiSourceAd);
    }

    @Override
    public final void onVideoPaused(int progress) {
        if (rewardData.mGdtApiVideoListener != null) {
            // Pause reports but leaves mCurrentTime as it is; only start and continue update it.
            rewardData.mGdtApiVideoListener.onVideoPaused(progress);
        }
        //暂停
        ExposureReporter.reportPause(rewardData.mGdtApiSourceAd, rewardData.mCurrentTime, progress, rewardData.mPlayType);
    }

    @Override
    public final void onVideoContinue(int progress) {
        if (rewardData.mGdtApiVideoListener != null) {
            rewardData.mGdtApiVideoListener.onVideoContinue(progress);
        }

        //继续
        rewardData.mPlayType = 2;
        //记录进度
        rewardData.mCurrentTime = progress;
    }

    /**
     * Example: start at 2000 gives type 1 and start 2000. Completion at 30000 with no pause
     * reports (2000, 30000, 1). If there was a pause and a continue at 10000, it reports (10000,
     * 30000, 2).
     */
    @Override
    public final void onVideoCompleted(int progress) {
        if (rewardData.mGdtApiVideoListener != null) {
            rewardData.mGdtApiVideoListener.onVideoCompleted(progress);
        }
        //完成
        ExposureReporter.reportComplete(rewardData.mGdtApiSourceAd, rewardData.mCurrentTime, progress, rewardData.mPlayType);
    }
}
