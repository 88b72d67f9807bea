/*
 * Callbacks for show, click and close, each given the ad's View.
 */
package com.qihoo.gdtapi.ad.listener;

import android.view.View;

public interface GdtApiEventListener  {

    void onAdShow(View adView);

    void onAdClick(View adView);

    void onAdClose(View adView);
}
