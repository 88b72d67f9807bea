/*
 * Main-thread task posted by VideoLifecycleForwarder when playback starts. It reports the start,
 * with 0 as the second argument, to the adapter's video listener if one is set when it runs.
 */
package com.ak.torch.plhuaweisdk.unified;

final class VideoStartRunnable implements Runnable {

    private VideoLifecycleForwarder forwarder;

    VideoStartRunnable(VideoLifecycleForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void run() {
        if(forwarder.adapter.videoListener != null && forwarder.adapter.videoListener != null) {
            forwarder.adapter.videoListener.onVideoStart(forwarder.adapter, 0);
        }
    }
}
