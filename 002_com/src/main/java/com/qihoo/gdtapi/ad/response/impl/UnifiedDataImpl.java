/*
 * Exposes one parsed AdInfo as a native ad that the host app renders itself. The getters read
 * fields straight from the AdInfo or derive values through AdInfoUtils. Listeners and the video
 * option are only stored by their setters, and setBuilder hands the current values of all of them
 * to UnifiedViewBinder in one step. So setEventListener, setDownloadListener, setVideoListener and
 * setVideoOption must be called before setBuilder for the bound view to use them.
 */
package com.qihoo.gdtapi.ad.response.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.UnifiedEventListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.response.UnifiedData;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.view.unified.UnifiedBuilder;
import com.qihoo.gdtapi.view.unified.UnifiedViewBinder;

import java.util.ArrayList;
import java.util.List;

public class UnifiedDataImpl implements UnifiedData {
    private AdInfo mGdtApiSourceAd;
    private UnifiedEventListener mAkEventListener;
    private GdtApiDownloadListener mGdtApiDownloadListener;
    private GdtApiVideoListener mGdtApiVideoListener;
    private GdtApiVideoOption mGdtApiVideoOption;

    /**
     * The AdInfo is kept as given and read on every getter call, so the getters follow any later
     * changes to it.
     */
    public UnifiedDataImpl(AdInfo adInfo) {
        mGdtApiSourceAd = adInfo;
    }

    @Override
    public String getTitle() {
        return mGdtApiSourceAd.title;
    }

    @Override
    public String getDesc() {
        return mGdtApiSourceAd.desc;
    }

    @Override
    public String getCallToAction() {
        return AdInfoUtils.getButtonText(mGdtApiSourceAd);
    }

    @Override
    public List<String> getImageList() {
        // Returns a new list each time, so callers can change it without touching the AdInfo. A
        // null imageList would make the ArrayList constructor throw NullPointerException.
        return new ArrayList<>(mGdtApiSourceAd.imageList);
    }

    @Override
    public String getContentImg() {
        return mGdtApiSourceAd.contentImg;
    }

    @Override
    public int getImageWidth() {
        return mGdtApiSourceAd.imageWidth;
    }

    @Override
    public int getImageHeight() {
        return mGdtApiSourceAd.imageHeight;
    }

    @Override
    public boolean isHasVideo() {
        // True only when videoUrl is neither null nor empty.
        return !TextUtils.isEmpty(mGdtApiSourceAd.videoUrl);
    }

    @Override
    public void setBuilder(Activity context, UnifiedBuilder unifiedBuilder) {
        // Passes whatever listeners and option are set at this moment. Setting a listener after
        // this call does not reach the view that was already bound.
        UnifiedViewBinder.from(unifiedBuilder)
                .setActivity(context)
                .setAdInfo(mGdtApiSourceAd)
                .setEventListener(mAkEventListener)
                .setDownloadListener(mGdtApiDownloadListener)
                .setVideoListener(mGdtApiVideoListener)
                .setVideoOption(mGdtApiVideoOption)
                .bind();
    }

    @Override
    public int getEcpm() {
        return mGdtApiSourceAd.ecpm;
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
    public void setEventListener(UnifiedEventListener listener) {
        mAkEventListener = listener;
    }

    @Override
    public void setDownloadListener(GdtApiDownloadListener listener) {
        mGdtApiDownloadListener = listener;
    }

    @Override
    public void setVideoOption(GdtApiVideoOption option) {
        mGdtApiVideoOption = option;
    }

    @Override
    public void setVideoListener(GdtApiVideoListener l) {
        mGdtApiVideoListener = l;
    }

    @Override
    public String getAkSourceName() {
        // A fixed source name and logo address, the same for every ad this class wraps.
        return "腾讯";
    }

    @Override
    public String getLogo() {
        return "http://p0.cdn.example/d/jh/icon/gdt.png";
    }

}
