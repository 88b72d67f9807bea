/*
 * Interstitial ad that turns a finished request into a listener callback. loadAd asks the base
 * class for one ad, and success or failure comes back through onRequestSucceed or onRequestFailed.
 * Only the first ad is used, and it must carry a content image. Results reach the listener only
 * through tasks posted to TaskExecutor.
 */
package com.qihoo.gdtapi.ad.ad.impl;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.ad.InterstitialAd;
import com.qihoo.gdtapi.ad.base.AbstractAd;
import com.qihoo.gdtapi.ad.listener.InterstitialAdListener;
import com.qihoo.gdtapi.ad.response.impl.InterstitialDataImpl;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.request.AdRequestInfo;
import com.qihoo.gdtapi.task.executor.TaskExecutor;

import java.util.List;

/**
 * 插屏广告实现类
 */
public class InterstitialAdImpl extends AbstractAd implements InterstitialAd {

    InterstitialAdListener mInterstitialAdCallback;

    public InterstitialAdImpl(String placeId, int adWidth) {
        super(placeId, adWidth);
    }

    @Override
    public void setAdLoadCallback(InterstitialAdListener interstitialAdCallback) {
        this.mInterstitialAdCallback = interstitialAdCallback;
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> data) {
        // Returns early when isAdEmpty judges the list empty for this listener.
        if (isAdEmpty(data, mInterstitialAdCallback)) {
            return;
        }
        AdInfo adInfo = data.get(0);
        // An ad without a content image becomes a failure through onRequestFailed, so the listener
        // gets INTERSTITIAL_CONTENT_IMG_EMPTY instead of data.
        if (TextUtils.isEmpty(adInfo.contentImage)) {
            onRequestFailed(requestInfo,
                    ErrorCode.INTERSTITIAL_CONTENT_IMG_EMPTY.getCode(),
                    ErrorCode.INTERSTITIAL_CONTENT_IMG_EMPTY.getMessage());
            return;
        }

        InterstitialDataImpl interstitialData = new InterstitialDataImpl(adInfo);

        // With no listener the data is built but dropped; the posted task reads the listener again
        // when it runs.
        if (mInterstitialAdCallback != null) {
            TaskExecutor.post(new InterstitialSuccessTask(this, interstitialData));
        }
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errCode, String errMsg) {
        if (mInterstitialAdCallback != null) {
            TaskExecutor.post(new InterstitialFailTask(this,
                    errCode, errMsg));
        }
    }

    @Override
    public void loadAd() {
        // Requests exactly one ad, matching the use of data.get(0) above.
        load(1);
    }

}
