/*
 * Handles the small-image card's delete button by reporting a close to the express listener,
 * passing the card itself, and does nothing without a listener.
 */
package com.qihoo.gdtapi.view.express;

import android.view.View;

final class SmallImageCloseListener implements View.OnClickListener {
    private SmallImageView adView;

    SmallImageCloseListener(SmallImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (adView.expressListener != null) {
            adView.expressListener.onAdClose(adView);
        }
    }
}
