/*
 * Handles the large-image card's delete button by reporting a close to the card's express
 * listener, passing the card rather than the button, and does nothing without a listener.
 */
package com.qihoo.gdtapi.view.express;

import android.view.View;

final class LargeImageCloseListener implements View.OnClickListener {
    private LargeImageView adView;

    LargeImageCloseListener(LargeImageView adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View view) {
        if (adView.expressListener != null) {
            adView.expressListener.onAdClose(adView);
        }
    }
}
