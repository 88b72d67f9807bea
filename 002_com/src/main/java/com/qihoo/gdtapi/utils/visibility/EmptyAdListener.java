/*
 * No-op AdVisibilityListener whose show and gone callbacks do nothing; it holds the host listener
 * it was given.
 */
package com.qihoo.gdtapi.utils.visibility;

import android.view.View;

final class EmptyAdListener implements AdVisibilityListener {
    
    private AdListenerHost.HostListener listener;
    
    EmptyAdListener(AdListenerHost.HostListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onAdShow(View view) {
    }
    
    @Override
    public final void onAdGone(View view) {
    }
}
