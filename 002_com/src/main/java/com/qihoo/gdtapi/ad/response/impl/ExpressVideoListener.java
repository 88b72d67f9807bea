/*
 * Forwards an express ad's video player callbacks to the listener held on its ExpressDataImpl, and
 * uses that object's mPlayType and mCurrentTime fields to build exposure reports. Every callback
 * first calls expressData.mGdtApiVideoListener if one is set, and only then updates play state or
 * reports. Start and continue record the progress at which a play segment began. Pause and
 * complete report that starting point along with the current progress and the play type.
 */
package com.qihoo.gdtapi.ad.response.impl;

import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.report.ExposureReporter;

final class ExpressVideoListener implements GdtApiVideoListener {
    private ExpressDataImpl expressData;

    ExpressVideoListener(ExpressDataImpl expressData) {
        this.expressData = expressData;
    }

    @Override
    public final void onVideoLoad() {
        if (expressData.mGdtApiVideoListener != null) {
            expressData.mGdtApiVideoListener.onVideoLoad();
        }
    }

    @Override
    public final void onVideoError(int code, String msg) {
        if (expressData.mGdtApiVideoListener != null) {
            expressData.mGdtApiVideoListener.onVideoError(code, msg);
        }
    }

    @Override
    public final void onVideoStart(int progress) {
        if (expressData.mGdtApiVideoListener != null) {
            expressData.mGdtApiVideoListener.onVideoStart(progress);
        }

        //开始
        if (expressData.mPlayType == -1) {
            // When mPlayType is -1, a start counts as the first play (1). Any later start, such as
            // a replay, counts as 3. Continue sets the type to 2.
            expressData.mPlayType = 1;
        } else {
            expressData.mPlayType = 3;
        }
        //记录进度
        expressData.mCurrentTime = progress;
        //上报视频曝光
        ExposureReporter.reportStart(expressData.mGdtApiSourceAd);
    }

    @Override
    public final void onVideoPaused(int progress) {
        if (expressData.mGdtApiVideoListener != null) {
            // Pause does not move mCurrentTime, so a pause and a later completion with no continue
            // between them both report from the same starting progress.
            expressData.mGdtApiVideoListener.onVideoPaused(progress);
        }
        //暂停
        ExposureReporter.reportPause(expressData.mGdtApiSourceAd, expressData.mCurrentTime, progress, expressData.mPlayType);
    }

    @Override
    public final void onVideoContinue(int progress) {
        if (expressData.mGdtApiVideoListener != null) {
            expressData.mGdtApiVideoListener.onVideoContinue(progress);
        }

        //继续
        expressData.mPlayType = 2;
        //记录进度
        expressData.mCurrentTime = progress;
    }

    /**
     * Example: start at 0 gives type 1 and start 0. A pause at 4000 reports (0, 4000, 1). Continue
     * at 4000 sets type 2 and start 4000. Completion at 9000 then reports (4000, 9000, 2).
     */
    @Override
    public final void onVideoCompleted(int progress) {
        if (expressData.mGdtApiVideoListener != null) {
            expressData.mGdtApiVideoListener.onVideoCompleted(progress);
        }
        ExposureReporter.reportComplete(expressData.mGdtApiSourceAd, expressData.mCurrentTime, progress, expressData.mPlayType);

    }
}
