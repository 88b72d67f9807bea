/*
 * Mirrors the root view's visibility into SplashView.resumed. On the first show event after
 * SplashView.show has run, it wins the shown flag and calls adView.destroy. Gone and destroy
 * events only clear resumed.
 */
package com.qihoo.gdtapi.view.splash;

import com.qihoo.gdtapi.view.GdtApiRootView;

/** 开屏根视图状态监听 */
final class SplashViewStatusHandler implements GdtApiRootView.ViewStatusListener {
    
    private SplashView splashView;
    
    SplashViewStatusHandler(SplashView splashView){
        this.splashView = splashView;
    }
    
    @Override
    public final void onShow() {
        splashView.resumed = true;
        if(splashView.started && splashView.shown.compareAndSet(false, true)){
            splashView.adView.destroy();
        }
    }

    @Override
    public final void onGone() {
        splashView.resumed = false;
    }
    
    @Override
    public final void onDestroy() {
        splashView.resumed = false;
    }
}
