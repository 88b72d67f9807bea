package com.qihoo.gdtapi.view.splash;

import android.view.ViewGroup;
import android.view.ViewParent;

import com.qihoo.gdtapi.report.ExposureReporter;

/**
 * 开屏倒计时：onTick 开始（总时长），onSkip 剩余时长，到 0 时关闭开屏
 */
final class SplashCountdownHandler implements SplashAdController.CountdownListener {
    private final SplashView splashView;
    private boolean closed;
    private boolean reported;

    SplashCountdownHandler(SplashView splashView) {
        this.splashView = splashView;
    }

    /** 开屏内容开始展示（图片加载完成或视频开始播放）：上报曝光，显示跳过按钮 */
    @Override
    public void onTick(int millis) {
        if (!reported) {
            reported = true;
            ExposureReporter.report(splashView.adView.adData);
        }
        splashView.skipController.showRemaining(millis);
    }

    @Override
    public void onSkip(int millis) {
        if (millis > 0) {
            splashView.skipController.showRemaining(millis);
            return;
        }
        if (closed) {
            return;
        }
        closed = true;
        ViewParent parent = splashView.skipController.rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(splashView.skipController.rootView);
        }
        if (splashView.adView.eventListener != null) {
            splashView.adView.eventListener.onAdClose(splashView.skipController.rootView);
        }
    }
}
