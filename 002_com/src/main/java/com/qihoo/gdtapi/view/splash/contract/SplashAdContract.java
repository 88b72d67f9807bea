package com.qihoo.gdtapi.view.splash.contract;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.listener.SplashVideoListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.info.GdtApiVideoOption;

/**
 * 开屏广告内容的设置
 */
public interface SplashAdContract {
    SplashAdContract setAdData(AdInfo adData);

    SplashAdContract setEventListener(SplashEventListener eventListener);

    SplashAdContract setDownloadListener(GdtApiDownloadListener downloadListener);

    SplashAdContract setVideoOption(GdtApiVideoOption videoOption);

    SplashAdContract setVideoListener(SplashVideoListener videoListener);
}
