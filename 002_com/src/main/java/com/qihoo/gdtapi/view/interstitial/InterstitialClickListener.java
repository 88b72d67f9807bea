package com.qihoo.gdtapi.view.interstitial;

import android.view.View;

import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.utils.AdRequestUtils;

/**
 * 点击插屏内容
 */
final class InterstitialClickListener implements View.OnClickListener {
    private final InterstitialLargeImageView adView;

    InterstitialClickListener(InterstitialLargeImageView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        AdRequestUtils.replaceMacros(AdType.INTERSTITIAL, adView.adData, v, adView.mDownPoint, adView.mUpPoint);
        if (adView.eventListener != null) {
            adView.eventListener.onAdClick(v);
        }
    }
}
