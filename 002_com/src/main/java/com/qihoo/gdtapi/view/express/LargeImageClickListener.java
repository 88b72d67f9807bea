package com.qihoo.gdtapi.view.express;

import android.view.View;

import com.qihoo.gdtapi.ad.type.AdType;
import com.qihoo.gdtapi.utils.AdRequestUtils;

final class LargeImageClickListener implements View.OnClickListener {

    private LargeImageView adView;

    LargeImageClickListener(LargeImageView adView) {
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
