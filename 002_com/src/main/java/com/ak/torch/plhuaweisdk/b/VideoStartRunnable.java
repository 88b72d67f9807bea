/*
 * A main-thread task that tells the express adapter's video listener that its video started,
 * reaching the adapter through the lifecycle listener's field.
 */
package com.ak.torch.plhuaweisdk.b;

final class VideoStartRunnable implements Runnable {

    private HuaweiVideoLifecycleListener lifecycleListener;

    VideoStartRunnable(HuaweiVideoLifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    @Override
    public void run() {
        // The listener is read again at run time, so one cleared after posting is skipped; 0 is
        // passed as the second argument.
        if (lifecycleListener.expressAdapter.videoListener != null && lifecycleListener.expressAdapter.videoListener != null) {
            lifecycleListener.expressAdapter.videoListener.onVideoStart(lifecycleListener.expressAdapter, 0);
        }
    }
}
