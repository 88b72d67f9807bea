/*
 * Wraps one ad record as a splash ad. The title and description start from the record and may be
 * replaced before showing; the listener and option setters only store values that each show call
 * reads. Either show method builds a fresh SplashView, binds text, ad data, listeners and video
 * option to its parts and the skip control, then displays it; the ViewGroup form also sets that
 * container first. A null target is reported to the splash ad listener as a request failure.
 */
package com.qihoo.gdtapi.ad.response.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.SplashAdListener;
import com.qihoo.gdtapi.ad.listener.SplashEventListener;
import com.qihoo.gdtapi.ad.listener.SplashVideoListener;
import com.qihoo.gdtapi.ad.response.SplashData;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.info.SplashVideoOption;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.view.splash.SplashView;

public class SplashDataImpl implements SplashData {

    private String mDecs;
    private String mTitle;
    private final AdInfo mGdtApiSourceAd;
    /**
     * Used here only to report a null Activity or container.
     */
    private SplashAdListener mSplashAdListener;
    private SplashEventListener mAkEventListener;
    private GdtApiDownloadListener mGdtApiDownloadListener;
    private GdtApiVideoOption mGdtApiVideoOption;
    private SplashVideoListener mAkVideoListener;

    /**
     * Title and desc are copied at construction, so later reassignment of the record's fields does
     * not reach the displayed text; only the setters change it.
     */
    public SplashDataImpl(AdInfo gdtApiSourceAd) {
        this.mGdtApiSourceAd = gdtApiSourceAd;
        this.mTitle = gdtApiSourceAd.title;
        this.mDecs = gdtApiSourceAd.desc;
    }

    @Override
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @Override
    public void setDecs(String decs) {
        this.mDecs = decs;
    }

    @Override
    public void show(Activity activity) {
        // Without a listener, a null Activity is ignored silently and nothing is shown.
        if (activity == null) {
            if (mSplashAdListener != null) {
                mSplashAdListener.onRequestFailed(ErrorCode.SPLASH_NO_ACTIVITY.getCode(), ErrorCode.SPLASH_NO_ACTIVITY.getMessage());
            }
            return;
        }
        // There is no once-only guard here: every call creates and shows a new SplashView.
        SplashView splashView = SplashView.create(activity);
        splashView.setAdListener(mGdtApiSourceAd);
        splashView.getTextBinder()
                .setDescription(mDecs)
                .setTitle(mTitle);
        splashView.getAdView()
                .setAdData(this.mGdtApiSourceAd)
                .setDownloadListener(mGdtApiDownloadListener)
                .setEventListener(mAkEventListener)
                .setVideoListener(mAkVideoListener)
                .setVideoOption(mGdtApiVideoOption);
        // The skip control gets the same event listener as the ad view.
        splashView.getSkipController()
                .setEventListener(mAkEventListener);
        splashView.show();
    }

    @Override
    public void show(ViewGroup container) {
        if (container == null) {
            if (mSplashAdListener != null) {
                mSplashAdListener.onRequestFailed(ErrorCode.SPLASH_NO_VIEW_GROUP.getCode(), ErrorCode.SPLASH_NO_VIEW_GROUP.getMessage());
            }
            return;
        }
        // The view is created from the container's Context rather than from an Activity.
        SplashView splashView = SplashView.create(container.getContext());
        splashView.setAdListener(mGdtApiSourceAd);
        splashView.getTextBinder()
                .setDescription(mDecs)
                .setTitle(mTitle);
        splashView.getAdView()
                .setAdData(this.mGdtApiSourceAd)
                .setDownloadListener(mGdtApiDownloadListener)
                .setEventListener(mAkEventListener)
                .setVideoListener(mAkVideoListener)
                .setVideoOption(mGdtApiVideoOption);
        splashView.getSkipController()
                .setEventListener(mAkEventListener);
        // The container is set before show, in the same chain.
        splashView.setContainer(container)
                .show();
    }

    @Override
    public int getEcpm() {
        return mGdtApiSourceAd.ecpm;
    }

    @Override
    public String getAkSourceName() {
        return "腾讯";
    }

    public void setSplashAdListener(SplashAdListener splashAdListener) {
        mSplashAdListener =splashAdListener;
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
    public String getLogo() {
        //返回广告源角标图片
        return "http://cdn.example/d/jh/icon/gdt.png";
    }

    @Override
    public void setEventListener(SplashEventListener eventListener) {
        mAkEventListener = eventListener;
    }

    @Override
    public void setDownloadListener(GdtApiDownloadListener downloadListener) {
        mGdtApiDownloadListener = downloadListener;
    }

    @Override
    public void setVideoOption(SplashVideoOption videoOption) {
        // Only the sound flag is carried over into a new GdtApiVideoOption; for example, a splash
        // option with sound off yields an option with sound false and builder defaults for the
        // rest. A null option throws a NullPointerException here.
        mGdtApiVideoOption = GdtApiVideoOption.builder().setSound(videoOption.isSound()).build();
    }

    @Override
    public void setVideoListener(SplashVideoListener videoListener) {
        mAkVideoListener = videoListener;
    }
}
