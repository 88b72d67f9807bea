package com.qihoo.gdtapi.ad.base.view;

import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.view.splash.SplashAdController;

/**
 * 开屏广告内容（图片或视频）
 */
public interface SplashAdContent {
    void setAdInfo(AdInfo adInfo);

    void attachTo(RelativeLayout parent);

    /** 开始加载：图片加载/视频播放，随后开始倒计时 */
    void load();

    void setCountdownListener(SplashAdController.CountdownListener listener);

    void setOnClickListener(View.OnClickListener listener);

    void setSplashEventListener(SplashEventListener listener);
}
