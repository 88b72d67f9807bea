/*
 * Wraps one ad record as an interstitial that each instance can show at most once. The listener
 * and video option setters only store references; onAdShow reads them at call time, so they must
 * be set beforehand. Display goes through AbstractVideoAd's builder and its show call, while bid
 * price, action type and show type come from the record.
 */
package com.qihoo.gdtapi.ad.response.impl;

import android.app.Activity;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.base.view.AbstractVideoAd;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.response.InterstitialData;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.utils.AdInfoUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class InterstitialDataImpl implements InterstitialData {

    private AdInfo mGdtApiSourceAd;

    /**
     * Set by the first onAdShow and not reset anywhere in this class; every later call only logs
     * AD_SHOW_ONCE.
     */
    private AtomicBoolean isShow = new AtomicBoolean(false);

    private GdtApiEventListener mGdtApiEventListener;
    private GdtApiDownloadListener mGdtApiDownloadListener;
    private GdtApiVideoOption mGdtApiVideoOption;
    private GdtApiVideoListener mGdtApiVideoListener;

    public InterstitialDataImpl(AdInfo gdtApiSourceAd) {
        this.mGdtApiSourceAd = gdtApiSourceAd;
    }

    @Override
    public void onAdShow(Activity activity) {
        // compareAndSet makes the check and the set one atomic step, so two threads calling at
        // once cannot both build a view.
        if (isShow.compareAndSet(false, true)) {
            AbstractVideoAd.builder()
                    .setActivity(activity)
                    .setAdData(mGdtApiSourceAd)
                    .setVideoOption(mGdtApiVideoOption)
                    .setEventListener(mGdtApiEventListener)
                    .setDownloadListener(mGdtApiDownloadListener)
                    .setVideoListener(mGdtApiVideoListener)
                    .build()
                    .show();
        } else {
            Logger2.debug(ErrorCode.AD_SHOW_ONCE.getDescription());
        }
    }

    @Override
    public void setDownloadListener(GdtApiDownloadListener gdtApiDownloadListener) {
        this.mGdtApiDownloadListener = gdtApiDownloadListener;
    }

    @Override
    public void setVideoOption(GdtApiVideoOption gdtApiVideoOption) {
        this.mGdtApiVideoOption = gdtApiVideoOption;
    }

    @Override
    public void setVideoListener(GdtApiVideoListener gdtApiVideoListener) {
        this.mGdtApiVideoListener = gdtApiVideoListener;
    }

    @Override
    public int getActionType() {
        return AdInfoUtils.getDownloadType(mGdtApiSourceAd);
    }

    @Override
    public int getShowType() {
        return AdInfoUtils.getAdType(mGdtApiSourceAd);
    }

    @Override
    public int getEcpm() {
        // Reads the record's ecpm field directly; a null record passed to the constructor fails
        // here with a NullPointerException.
        return mGdtApiSourceAd.ecpm;
    }


    @Override
    public String getAkSourceName() {
        // Fixed source name string, identical to the one in the express and splash wrappers.
        return "腾讯";
    }

    @Override
    public String getLogo() {
        //返回广告源角标图片
        return "http://cdn.example/d/jh/icon/gdt.png";
    }

    @Override
    public void setEventListener(GdtApiEventListener eventListener) {
        mGdtApiEventListener = eventListener;
    }


}
