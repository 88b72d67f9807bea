package com.qihoo.gdtapi.ad.ad;

import com.qihoo.gdtapi.ad.base.request.IAdRequest;
import com.qihoo.gdtapi.ad.listener.UnifiedAdListener;

/**
 * Unified 广告请求
 */
public interface UnifiedAd extends IAdRequest<UnifiedAdListener> {
    void loadAd(int count);
}
