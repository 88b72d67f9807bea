/*
 * Receives HMS video lifecycle callbacks for one HuaweiNativeAdapter. For start, pause and end, it
 * posts a runnable to the main thread that calls the adapter's video listener. Play and mute only
 * reach the superclass. The listener is checked before posting, and again inside each runnable.
 */
package com.ak.torch.plhuaweisdk.unified;

import com.ak.torch.base.context.ApplicationHelper;
import com.huawei.hms.ads.VideoOperator;

final class VideoLifecycleForwarder extends VideoOperator.VideoLifecycleListener{
    /**
     * Package-private so the runnables can reach the adapter's videoListener through it.
     */
    final HuaweiNativeAdapter adapter;

    VideoLifecycleForwarder(HuaweiNativeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoStart() {
        super.onVideoStart();
        if(adapter.videoListener != null) {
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
        if(adapter.videoListener != null) {
            ApplicationHelper.runOnMainThread(new VideoPauseRunnable(this));

        }
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
        if(adapter.videoListener != null) {
            ApplicationHelper.runOnMainThread(new VideoCompleteRunnable(this));
        }
    }

    @Override
    public void onVideoMute(boolean b) {
        super.onVideoMute(b);
    }
}
