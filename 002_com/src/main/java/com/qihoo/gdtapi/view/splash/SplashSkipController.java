package com.qihoo.gdtapi.view.splash;

import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.view.splash.contract.SplashSkipContract;
import com.qihoo.gdtapi.view.splash.skip.CountdownView;

/**
 * 开屏跳过按钮：倒计时开始时加入，显示剩余秒数
 */
final class SplashSkipController implements SplashSkipContract {
    SplashEventListener eventListener;
    final View rootView;
    private final CountdownView countdownView;
    private boolean attached;

    SplashSkipController(RelativeLayout rootView) {
        this.rootView = rootView;
        countdownView = new CountdownView(rootView.getContext());
        countdownView.setClickListener(new SplashSkipHandler(this));
    }

    @Override
    public SplashSkipContract setEventListener(SplashEventListener eventListener) {
        this.eventListener = eventListener;
        return this;
    }

    void showRemaining(int millis) {
        if (!attached) {
            attached = true;
            countdownView.addToLayout((RelativeLayout) rootView);
        }
        countdownView.setHeight(millis);
    }
}
