package com.qihoo.gdtapi.view.splash.contract;

import com.qihoo.gdtapi.ad.listener.SplashEventListener;

/**
 * 开屏跳过按钮的设置
 */
public interface SplashSkipContract {
    SplashSkipContract setEventListener(SplashEventListener eventListener);
}
