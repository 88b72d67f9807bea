/*
 * Turns player state changes into splash callbacks on the wrapper. The countdown callback receives
 * the start position and then the remaining time, and both play end and error report 0 to onSkip.
 * Pause, resume and stop are ignored.
 */
package com.qihoo.gdtapi.view.splash.content;

import com.qihoo.gdtapi.video.media.MediaStateListener;

final class SplashVideoMediaListener implements MediaStateListener {
    private SplashVideoAdViewWrapper wrapper;

    SplashVideoMediaListener(SplashVideoAdViewWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override // com.qihoo.gdtapi.video.media.MediaStateListener
    public final void onPlayStart(int position) {
        this.wrapper.callback.onTick(position);
        // The event and video listeners are optional and null-checked; the countdown callback is
        // not.
        if (this.wrapper.eventListener != null) {
            this.wrapper.eventListener.onAdShow(this.wrapper.videoView);
        }
        if (this.wrapper.videoListener != null) {
            this.wrapper.videoListener.onVideoStart(0);
        }
    }

    @Override // com.qihoo.gdtapi.video.media.MediaStateListener
    public final void onPaused(int position) {
    }

    @Override // com.qihoo.gdtapi.video.media.MediaStateListener
    public final void onResumed(int duration) {
    }

    @Override // com.qihoo.gdtapi.video.media.MediaStateListener
    public final void onCompleted(int position) {
        if (this.wrapper.videoListener != null) {
            this.wrapper.videoListener.onVideoCompleted(position);
        }
        this.wrapper.callback.onSkip(0);
    }

    @Override // com.qihoo.gdtapi.video.media.MediaStateListener
    public final void onStopped() {
    }

    @Override // com.qihoo.gdtapi.video.media.MediaStateListener
    public final void onError(String errorInfo) {
        if (this.wrapper.eventListener != null) {
            this.wrapper.eventListener.onAdClose(this.wrapper.videoView);
        }
        // An error closes the ad and reports zero time left, as completion does.
        this.wrapper.callback.onSkip(0);
    }

    @Override // com.qihoo.gdtapi.video.media.MediaStateListener
    public final void onProgress(int progress, int duration) {
        // Remaining time is duration minus progress; for example, duration 15000 and progress 4000
        // give 11000.
        this.wrapper.callback.onSkip(duration - progress);
    }
}
