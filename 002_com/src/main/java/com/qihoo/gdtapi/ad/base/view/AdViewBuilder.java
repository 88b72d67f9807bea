/*
 * Fluent builder contract for ad views: each with-method takes an event, download or video
 * listener, a video option or the Activity, and returns the builder for chaining. The listener
 * setters accept plain Object, so these signatures do not check them against the EVENT, VIDEO and
 * DOWNLOAD type parameters. ExpressView adds layout params, render, button-text refresh and video
 * stop; UnifiedView adds show.
 */
package com.qihoo.gdtapi.ad.base.view;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.gdtapi.ad.listener.ExpressEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.info.GdtApiVideoOption;

public interface AdViewBuilder<EVENT, VIDEO, DOWNLOAD> {

    AdViewBuilder withEventListener(Object eventListener);

    AdViewBuilder withDownloadListener(Object downloadListener);

    AdViewBuilder withVideoOption(GdtApiVideoOption videoOption);

    AdViewBuilder withVideoListener(Object videoListener);

    AdViewBuilder withActivity(Activity activity);

    interface ExpressView extends AdViewBuilder<ExpressEventListener, GdtApiVideoListener, GdtApiDownloadListener> {

        void applyLayoutParams(ViewGroup.LayoutParams layoutParams);

        void render();

        void refreshBtn(String buttonTitle);

        void stopVideo();
    }

    interface UnifiedView extends AdViewBuilder<GdtApiEventListener, GdtApiVideoListener, GdtApiDownloadListener> {

        void show();
    }

}
