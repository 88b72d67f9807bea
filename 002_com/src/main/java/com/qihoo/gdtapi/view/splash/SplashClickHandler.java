/*
 * Handles a click on the splash content. It first notifies the controller's event listener,
 * passing the root container rather than the clicked view. It then passes the clicked view and the
 * ad data to AdRequestUtils.replaceMacros for the splash ad type.
 */
package com.qihoo.gdtapi.view.splash;

import android.view.View;

import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.utils.AdRequestUtils;

/** 开屏广告点击事件处理器  */
final class SplashClickHandler implements View.OnClickListener {
    
    private SplashAdController adView;
    
    SplashClickHandler(SplashAdController adView){
        this.adView = adView;
    }
    
    @Override
    public final void onClick(View v) {
        if(adView.eventListener != null){
            adView.eventListener.onAdClick(adView.container);
        }
        AdRequestUtils.replaceMacros(AdType.SPLASH, adView.adData, v, null, null);
    }
}
