/*
 * Splash ad response: the title and description can be replaced before display, and the ad is
 * shown either into a given ViewGroup or on an Activity. The listener and option types are fixed
 * through IResponse's type parameters.
 */
package com.qihoo.gdtapi.ad.response;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.gdtapi.ad.base.response.IResponse;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.listener.SplashVideoListener;
import com.qihoo.gdtapi.info.SplashVideoOption;

public interface SplashData extends IResponse<SplashEventListener, SplashVideoOption, SplashVideoListener, GdtApiDownloadListener> {

    void setTitle(String title);

    void setDecs(String decs);

    void show(ViewGroup container);

    void show(Activity activity);
}
