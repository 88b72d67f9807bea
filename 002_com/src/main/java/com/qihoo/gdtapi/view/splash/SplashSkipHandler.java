/*
 * Forwards a click on the skip area to the skip controller's event listener as onAdSkip, passing
 * the controller's root view. When no listener is set, the click does nothing.
 */
package com.qihoo.gdtapi.view.splash;

import android.view.View;

/** 开屏跳过事件处理器 */
final class SplashSkipHandler implements View.OnClickListener {
    
    private SplashSkipController controller;
    
    SplashSkipHandler(SplashSkipController controller){
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        if(controller.eventListener != null) {
            controller.eventListener.onAdSkip(controller.rootView);
        }
    }
}
