/*
 * Relays state events from the image splash view to its wrapper: a visibility change becomes a
 * show or close event, and countdown start and timer progress go to the wrapper's countdown
 * callback.
 */
package com.qihoo.gdtapi.view.splash.content;

final class SplashAdContentListener implements SplashAdLargeContentView.SplashAdStateListener {
    private SplashAdViewWrapper wrapper;

    SplashAdContentListener(SplashAdViewWrapper viewWrapper) {
        this.wrapper = viewWrapper;
    }

    @Override // com.qihoo.gdtapi.view.splash.content.SplashAdLargeContentView.SplashAdStateListener
    public final void onAdShowChanged(boolean visiable) {
        // The event listener is optional, so visibility changes are dropped when none is set.
        if (this.wrapper.eventListener != null) {
            if (visiable) {
                this.wrapper.eventListener.onAdShow(this.wrapper.contentView);
                return;
            }
            this.wrapper.eventListener.onAdClose(this.wrapper.contentView);
        }
    }

    @Override // com.qihoo.gdtapi.view.splash.content.SplashAdLargeContentView.SplashAdStateListener
    public final void onCountdownStart() {
        // 5000 matches the length of the timer the view builds in its constructor.
        this.wrapper.callback.onTick(5000);
    }

    @Override // com.qihoo.gdtapi.view.splash.content.SplashAdLargeContentView.TimeProgressListener
    public final void onTimeProgress(int millis) {
        // Receives the remaining milliseconds, or 0 when the timer finishes.
        this.wrapper.callback.onSkip(millis);
    }
}
