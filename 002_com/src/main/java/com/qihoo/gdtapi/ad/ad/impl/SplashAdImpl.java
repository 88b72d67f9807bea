package com.qihoo.gdtapi.ad.ad.impl;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.ad.SplashAd;
import com.qihoo.gdtapi.ad.base.AbstractAd;
import com.qihoo.gdtapi.ad.listener.SplashAdListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.response.impl.SplashDataImpl;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.precache.PreloadRequest;
import com.qihoo.gdtapi.request.AdRequestInfo;
import com.qihoo.gdtapi.task.executor.TaskExecutor;
import com.qihoo.gdtapi.utils.AdInfoUtils;

import java.util.List;

/**
 * 开屏广告实现类：视频开屏只在视频已缓存时返回，否则开始预加载
 */
public class SplashAdImpl extends AbstractAd implements SplashAd {
    SplashAdListener mSplashAdListener;

    public SplashAdImpl(String placeId, int adType) {
        super(placeId, adType);
    }

    @Override
    public void setAdLoadCallback(SplashAdListener listener) {
        mSplashAdListener = listener;
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> data) {
        if (isAdEmpty(data, mSplashAdListener)) {
            return;
        }
        AdInfo ad = data.get(0);
        if (!TextUtils.isEmpty(ad.videoUrl) && !PreloadRequest.isCachedFileValid(ad.videoUrl, ad.videoMd5)) {
            new PreloadRequest(ad.videoUrl, AdInfoUtils.getHashKey(ad), ad.videoMd5).preload();
            onRequestFailed(requestInfo, ErrorCode.SPLASH_VIDEO_NOT_CACHED.getCode(),
                    ErrorCode.SPLASH_VIDEO_NOT_CACHED.getMessage());
            return;
        }
        SplashDataImpl splashData = new SplashDataImpl(ad);
        splashData.setSplashAdListener(mSplashAdListener);
        TaskExecutor.post(new SplashSuccessTask(this, splashData));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errCode, String errMsg) {
        if (mSplashAdListener != null) {
            TaskExecutor.post(new SplashFailTask(this, errCode, errMsg));
        }
    }
}
