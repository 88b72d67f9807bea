/*
 * Stores each remaining-time value from the timer in the view's countdownMillis for use on resume.
 * It then passes the value to the view's state listener, which must already be set.
 */
package com.qihoo.gdtapi.view.splash.content;

final class SplashCountdownListener implements SplashAdLargeContentView.TimeProgressListener {
    private SplashAdLargeContentView contentView;

    SplashCountdownListener(SplashAdLargeContentView view) {
        this.contentView = view;
    }

    @Override // com.qihoo.gdtapi.view.splash.content.SplashAdLargeContentView.TimeProgressListener
    public final void onTimeProgress(int millis) {
        this.contentView.countdownMillis = millis;
        this.contentView.listener.onTimeProgress(millis);
    }
}
