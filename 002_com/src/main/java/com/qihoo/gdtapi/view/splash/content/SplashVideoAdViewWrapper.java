/*
 * Adapts the video splash view to SplashAdContent. It creates the view with an internal media
 * listener. It stores the controller's countdown callback, the event listener and the video
 * listener in package-visible fields that SplashVideoMediaListener reads when player events
 * arrive. Rendering happens inside setAdInfo, so setVideoOption must be called before it to reach
 * the player. load then starts playback.
 */
package com.qihoo.gdtapi.view.splash.content;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.base.view.SplashAdContent;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.listener.SplashVideoListener;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.video.media.MediaStateListener;
import com.qihoo.gdtapi.view.splash.SplashAdController;

public final class SplashVideoAdViewWrapper implements SplashAdContent {
    SplashAdController.CountdownListener callback;
    SplashEventListener eventListener;
    /**
     * Initialized before the constructor body runs, so the view receives a non-null listener.
     */
    private MediaStateListener mediaListener = new SplashVideoMediaListener(this);
    SplashVideoListener videoListener;
    SplashVideoAdView videoView;

    public SplashVideoAdViewWrapper(Context context) {
        this.videoView = new SplashVideoAdView(context);
        this.videoView.setMediaListener(this.mediaListener);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setAdInfo(AdInfo adInfo) {
        this.videoView.setAdInfo(adInfo);
        // Builds the player immediately, using the media listener and video option already set on
        // the view.
        this.videoView.renderVideo();
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void attachTo(RelativeLayout parent) {
        parent.addView(this.videoView);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void load() {
        // Requires setAdInfo first, because the player exists only after rendering.
        this.videoView.resumePlayback();
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setCountdownListener(SplashAdController.CountdownListener listener) {
        // Read on play start, progress, completion and error without a null check, so it must be
        // set before playback begins.
        this.callback = listener;
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setOnClickListener(View.OnClickListener listener) {
        this.videoView.setOnClickListener(listener);
    }

    @Override // com.qihoo.gdtapi.ad.base.view.SplashAdContent
    public final void setSplashEventListener(SplashEventListener listener) {
        this.eventListener = listener;
    }

    public final void setVideoOption(GdtApiVideoOption videoOption) {
        this.videoView.setVideoOption(videoOption);
    }

    public final void setVideoListener(SplashVideoListener videoListener) {
        this.videoListener = videoListener;
    }
}
