package com.qihoo.gdtapi.view.interstitial;

import android.view.View;

/**
 * 关闭插屏
 */
final class InterstitialCloseListener implements View.OnClickListener {
    private final InterstitialLargeImageView adView;

    InterstitialCloseListener(InterstitialLargeImageView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        if (adView.dialog != null && adView.dialog.isShowing()) {
            adView.dialog.dismiss();
        }
        adView.destroyMonitor();
        if (adView.eventListener != null) {
            adView.eventListener.onAdClose(adView);
        }
    }
}
