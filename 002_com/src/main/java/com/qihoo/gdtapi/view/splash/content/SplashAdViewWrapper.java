/*
 * Adapts the image splash view to the SplashAdContent interface. It creates the view and gives it
 * an internal state listener. It stores the controller's countdown callback and the optional event
 * listener in package-visible fields that SplashAdContentListener reads. setAdInfo must come
 * before load, because loading reads the ad's image URL. The countdown callback should be set
 * before the image arrives, because the relay calls it without a null check.
 */
package com.qihoo.gdtapi.view.splash.content;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.base.view.SplashAdContent;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.view.splash.SplashAdController;

public final class SplashAdViewWrapper implements SplashAdContent {
    SplashAdController.CountdownListener callback;
    SplashAdLargeContentView contentView;
    SplashEventListener eventListener;
    /**
     * Built from this wrapper so its callbacks can reach the fields above. Field initializers run
     * before the constructor body, so the listener already exists when it is handed to the view.
     */
    private SplashAdLargeContentView.SplashAdStateListener innerListener = new SplashAdContentListener(this);

    public SplashAdViewWrapper(Context context) {
        this.contentView = new SplashAdLargeContentView(context);
        this.contentView.setStateListener(this.innerListener);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setAdInfo(AdInfo adInfo) {
        this.contentView.setAdInfo(adInfo);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void attachTo(RelativeLayout parent) {
        parent.addView(this.contentView);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void load() {
        this.contentView.loadAdImage();
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setCountdownListener(SplashAdController.CountdownListener listener) {
        this.callback = listener;
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setOnClickListener(View.OnClickListener listener) {
        this.contentView.setOnClickListener(listener);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setSplashEventListener(SplashEventListener listener) {
        this.eventListener = listener;
    }
}
