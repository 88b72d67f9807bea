/*
 * Handles clicks on a small-image card. It first fills the ad's macros through AdRequestUtils,
 * using the clicked view and the card's recorded down and up touch points. It then notifies the
 * express listener if one is set.
 */
package com.qihoo.gdtapi.view.express;

import android.view.View;

import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.utils.AdRequestUtils;

final class SmallImageClickListener implements View.OnClickListener {

    private SmallImageView adView;

    SmallImageClickListener(SmallImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        AdRequestUtils.replaceMacros(AdType.EXPRESS, adView.adData, view, adView.mDownPoint, adView.mUpPoint);
        if (adView.expressListener != null) {
            adView.expressListener.onAdClick(view);
        }
    }
}
