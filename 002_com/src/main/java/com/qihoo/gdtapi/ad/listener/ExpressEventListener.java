/*
 * Adds render success and failure callbacks to the show, click and close events.
 */
package com.qihoo.gdtapi.ad.listener;

import android.view.View;

public interface ExpressEventListener extends GdtApiEventListener {

    void onRenderSuccess(View expressAdView);

    void onRenderFailed(int code, String message);
}
