package com.qihoo.gdtapi.ad.listener;

/**
 * 激励视频广告事件
 */
public interface RewardEventListener extends GdtApiEventListener {
    void onReward();

    void onAdCachedSuccess();

    void onAdCachedFailed(int code, String message);
}
