package com.qihoo.gdtapi.ad.ad;

import com.qihoo.gdtapi.ad.base.request.IAdRequest;
import com.qihoo.gdtapi.ad.listener.SplashAdListener;

/**
 * Splash 广告请求
 */
public interface SplashAd extends IAdRequest<SplashAdListener> {
    void loadAd();
}
