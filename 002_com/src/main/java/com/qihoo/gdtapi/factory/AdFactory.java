package com.qihoo.gdtapi.factory;

import com.qihoo.gdtapi.ad.ad.impl.ExpressAdImpl;
import com.qihoo.gdtapi.ad.ad.impl.InterstitialAdImpl;
import com.qihoo.gdtapi.ad.ad.impl.RewardAdImpl;
import com.qihoo.gdtapi.ad.ad.impl.SplashAdImpl;
import com.qihoo.gdtapi.ad.ad.impl.UnifiedAdImpl;
import com.qihoo.gdtapi.ad.type.AdType;

/**
 * 按广告类型创建请求对象；请求里的 ad_type：1 开屏 2 Unified 3 激励视频 4 插屏 5 模版
 */
public final class AdFactory {
    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_UNIFIED = 2;
    public static final int TYPE_REWARD = 3;
    public static final int TYPE_INTERSTITIAL = 4;
    public static final int TYPE_EXPRESS = 5;

    public static Object createAd(AdType type, String posId) {
        switch (type) {
            case SPLASH:
                return new SplashAdImpl(posId, TYPE_SPLASH);
            case UNIFIED:
                return new UnifiedAdImpl(posId, TYPE_UNIFIED);
            case REWARD:
                return new RewardAdImpl(posId, TYPE_REWARD);
            case INTERSTITIAL:
                return new InterstitialAdImpl(posId, TYPE_INTERSTITIAL);
            case EXPRESS:
            default:
                return new ExpressAdImpl(posId, TYPE_EXPRESS);
        }
    }
}
