package com.qihoo.gdtapi.ad.listener;

import android.view.View;

/**
 * 开屏广告事件
 */
public interface SplashEventListener extends GdtApiEventListener {
    void onAdSkip(View adView);
}
