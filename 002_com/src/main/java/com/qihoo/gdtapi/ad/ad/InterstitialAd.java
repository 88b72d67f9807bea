package com.qihoo.gdtapi.ad.ad;

import com.qihoo.gdtapi.ad.base.request.IAdRequest;
import com.qihoo.gdtapi.ad.listener.InterstitialAdListener;

/**
 * Interstitial 广告请求
 */
public interface InterstitialAd extends IAdRequest<InterstitialAdListener> {
    void loadAd();
}
