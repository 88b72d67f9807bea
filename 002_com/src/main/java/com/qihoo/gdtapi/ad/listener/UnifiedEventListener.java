/*
 * Show and click callbacks, plus a bind-failure callback that carries a code and message.
 */
package com.qihoo.gdtapi.ad.listener;

import android.view.View;

public interface UnifiedEventListener  {

    void onAdShow(View adView);

    void onAdClick(View adView);

    void onBindFailed(int code, String message);
}
