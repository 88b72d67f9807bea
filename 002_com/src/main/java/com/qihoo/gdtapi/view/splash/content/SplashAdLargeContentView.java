/*
 * Shows an image splash ad with a bottom ad label and runs a countdown that starts only after the
 * image loads. The constructor builds a 5000 ms timer, and SplashImageLoadCallback sets the view's
 * size and bitmap and then starts that timer. Each tick passes through SplashCountdownListener,
 * which stores the remaining time in countdownMillis and forwards it to the state listener. Pause
 * and destroy discard the timer, and resume builds a new one from countdownMillis, so the
 * countdown continues where it stopped. setAdInfo and setStateListener must be called before
 * loadAdImage.
 */
package com.qihoo.gdtapi.view.splash.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.base.view.BaseAdView;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.imageloader.ImageLoader;
import com.qihoo.gdtapi.lifecycle.LifecycleManager;

import java.lang.ref.WeakReference;

public final class SplashAdLargeContentView extends BaseAdView {
    AdInfo adInfo;
    SplashAdStateListener listener;
    ImageView imageView;
    SplashAdCountDownTimer countDownTimer;
    /**
     * Remaining countdown time in milliseconds. It starts at the full 5000 and is overwritten on
     * every tick, so a resume restarts from the last reported value.
     */
    int countdownMillis = 5000;
    /**
     * The timer holds its listener only through a WeakReference, so this strong field keeps the
     * listener reachable for as long as the view exists.
     */
    private TimeProgressListener progressListener = new SplashCountdownListener(this);

    public interface TimeProgressListener {
        void onTimeProgress(int i);
    }

    public interface SplashAdStateListener extends TimeProgressListener {
        void onAdShowChanged(boolean z);

        void onCountdownStart();
    }

    public SplashAdLargeContentView(Context context) {
        super(context);
        this.imageView = new ImageView(getContext());
        addView(this.imageView, -1, -1);
        addAdLabel(context);
        // The timer is created here but not started; the image load callback starts it once the
        // bitmap is shown.
        this.countDownTimer = new SplashAdCountDownTimer(5000L);
        this.countDownTimer.setTimeProgressListener(this.progressListener);
    }

    public final void setAdInfo(AdInfo info) {
        this.adInfo = info;
    }

    public final void setStateListener(SplashAdStateListener listener) {
        this.listener = listener;
    }

    public final void loadAdImage() {
        Logger2.debug("loadAdImg");
        // Reads adInfo.imageUrl, so setAdInfo must come first.
        ImageLoader.loadImage(this.adInfo.imageUrl, this.imageView, new SplashImageLoadCallback(this));
    }

    void addAdLabel(Context context) {
        TextView label = new TextView(context);
        label.setText("广告-腾讯");
        label.setTextColor(Color.parseColor("#FFFFFF"));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the label text is 10dp.
        label.setTextSize(1, 10.0f);
        label.setMaxLines(1);
        label.setEllipsize(TextUtils.TruncateAt.END);
        label.setPadding(10, 5, 10, 5);
        RelativeLayout.LayoutParams reLayoutParam = new RelativeLayout.LayoutParams(-2, -2);
        // The label sits at the bottom edge.
        reLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        reLayoutParam.setMargins(10, 10, 10, 10);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#B1858585"));
        shape.setCornerRadius(5.0f);
        label.setBackgroundDrawable(shape);
        addView(label, reLayoutParam);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.BaseAdView
    public final void onLifecycleChanged(Activity activity, LifecycleManager.LifecycleEvent event) {
        super.onLifecycleChanged(activity, event);
        switch (event) {
            case LIFECYCLE_PAUSE:
            case LIFECYCLE_DESTROY:
                // The null check makes a repeated pause or destroy do nothing. Setting the field
                // to null is how the next resume knows it must build a fresh timer.
                if (this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                    this.countDownTimer = null;
                    return;
                }
                return;
            case LIFECYCLE_RESUME:
                // For example, a pause with 3000 ms left makes resume build a 3000 ms timer. A
                // timer that still exists is left as it is.
                if (this.countDownTimer == null) {
                    // resume the countdown from the remaining time
                    this.countDownTimer = new SplashAdCountDownTimer(this.countdownMillis);
                    this.countDownTimer.setTimeProgressListener(this.progressListener);
                    this.countDownTimer.start();
                    return;
                }
                return;
            default:
                return;
        }
    }

    static class SplashAdCountDownTimer extends CountDownTimer {
        private WeakReference<TimeProgressListener> mTimeProgressListener;

        public SplashAdCountDownTimer(long millisInFuture) {
            // Ticks every 1000 ms and reports the remaining milliseconds through onTick, then
            // reports 0 from onFinish.
            super(millisInFuture, 1000L);
        }

        public void setTimeProgressListener(TimeProgressListener timeProgressListener) {
            this.mTimeProgressListener = new WeakReference<>(timeProgressListener);
        }

        @Override // android.os.CountDownTimer
        public void onFinish() {
            TimeProgressListener listener;
            // If the listener was never set or has been collected, the event is dropped.
            if (this.mTimeProgressListener != null && (listener = this.mTimeProgressListener.get()) != null) {
                listener.onTimeProgress(0);
            }
        }

        @Override // android.os.CountDownTimer
        public void onTick(long millisUntilFinished) {
            TimeProgressListener listener;
            if (this.mTimeProgressListener != null && (listener = this.mTimeProgressListener.get()) != null) {
                listener.onTimeProgress((int) millisUntilFinished);
            }
        }
    }
}
