package com.qihoo.gdtapi.ad.ad;

import com.qihoo.gdtapi.ad.base.request.IAdRequest;
import com.qihoo.gdtapi.ad.listener.RewardAdListener;

/**
 * Reward 广告请求
 */
public interface RewardAd extends IAdRequest<RewardAdListener> {
    void loadAd();
}
