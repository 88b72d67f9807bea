/*
 * Main-thread task posted by VideoLifecycleForwarder when playback ends. It reports completion,
 * with 0 as the second argument, to the adapter's video listener if one is set when it runs.
 */
package com.ak.torch.plhuaweisdk.unified;

final class VideoCompleteRunnable implements Runnable {

    private VideoLifecycleForwarder forwarder;
    VideoCompleteRunnable(VideoLifecycleForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void run() {
        if(forwarder.adapter.videoListener != null && forwarder.adapter.videoListener != null) {
            forwarder.adapter.videoListener.onVideoCompleted(forwarder.adapter, 0);
        }
    }
}
