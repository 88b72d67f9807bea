/*
 * Turns Huawei video start, pause and end callbacks into main-thread calls on the express
 * adapter's video listener, posting one Runnable per event. Play and mute are passed only to the
 * superclass.
 */
package com.ak.torch.plhuaweisdk.b;

import com.ak.torch.base.context.ApplicationHelper;
import com.huawei.hms.ads.VideoOperator;

final class HuaweiVideoLifecycleListener extends VideoOperator.VideoLifecycleListener {

    final HuaweiExpressAdapter expressAdapter;

    HuaweiVideoLifecycleListener(HuaweiExpressAdapter adapter) {
        expressAdapter = adapter;
    }

    @Override
    public void onVideoStart() {
        super.onVideoStart();

        // Checked here so nothing is posted when no listener is set; the Runnable checks again
        // because the listener can be replaced or cleared before it runs.
        if (expressAdapter.videoListener != null) {
            ApplicationHelper.runOnMainThread(new VideoStartRunnable(this));
        }
    }

    @Override
    public void onVideoPlay() {
        super.onVideoPlay();
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();

        if (expressAdapter.videoListener != null) {
           ApplicationHelper.runOnMainThread(new VideoPauseRunnable(this));
        }
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();

        if (expressAdapter.videoListener != null) {
            ApplicationHelper.runOnMainThread(new VideoEndRunnable(this));
        }
    }

    @Override
    public void onVideoMute(boolean b) {
        super.onVideoMute(b);
    }
}
