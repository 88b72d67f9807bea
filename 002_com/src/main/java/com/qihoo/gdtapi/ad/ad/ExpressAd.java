package com.qihoo.gdtapi.ad.ad;

import com.qihoo.gdtapi.ad.base.request.IAdRequest;
import com.qihoo.gdtapi.ad.listener.ExpressAdListener;

/**
 * Express 广告请求
 */
public interface ExpressAd extends IAdRequest<ExpressAdListener> {
    void setAdSize(com.qihoo.gdtapi.info.ExpressAdSize adSize);

    void loadAd(int count);
}
