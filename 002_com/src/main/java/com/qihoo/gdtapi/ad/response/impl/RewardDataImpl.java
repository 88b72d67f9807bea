package com.qihoo.gdtapi.ad.response.impl;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.RewardEventListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.response.RewardData;
import com.qihoo.gdtapi.cache.WeakObjectCache;
import com.qihoo.gdtapi.click.download.DownloadListenerRegistry;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.info.GdtApiVideoOption;
import com.qihoo.ak.landingpage.LandingBundle;
import com.qihoo.ak.landingpage.LandingPage;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.precache.RewardVideoPreloader;
import com.qihoo.gdtapi.utils.AdInfoUtils;
import com.qihoo.gdtapi.utils.DeviceUtils;
import com.qihoo.gdtapi.view.video.VideoAdParams;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 激励视频广告数据：创建时预缓存视频，展示时打开全屏播放页
 */
public class RewardDataImpl implements RewardData {
    RewardEventListener mRewardEventListener;
    final AtomicBoolean isReady = new AtomicBoolean(false);
    GdtApiVideoListener mGdtApiVideoListener;
    int mPlayType = -1;
    int mCurrentTime;
    AdInfo mGdtApiSourceAd;
    private final AtomicBoolean isShow = new AtomicBoolean(false);
    private final GdtApiVideoListener videoListener = new RewardVideoListener(this);
    // the only strong reference to the params handed to the player page
    private Object paramsHandle;

    public RewardDataImpl(AdInfo adInfo) {
        mGdtApiSourceAd = adInfo;
        new RewardVideoPreloader(adInfo, new RewardCacheListener(this)).preload();
    }

    @Override
    public void onAdShow(Activity activity) {
        if (!isShow.compareAndSet(false, true)) {
            Logger2.debug(ErrorCode.AD_SHOW_ONCE.getDescription());
            return;
        }
        VideoAdParams params = new VideoAdParams();
        params.adInfo = mGdtApiSourceAd;
        params.adType = 1;
        params.eventListener = mRewardEventListener;
        params.videoListener = videoListener;
        String key = DeviceUtils.getUuid();
        paramsHandle = WeakObjectCache.put(key, params);
        LandingBundle bundle = new LandingBundle();
        bundle.key = key;
        bundle.type = 2;
        Intent intent = new Intent(activity, LandingPage.class);
        intent.putExtra("IntentBundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    public boolean isReady() {
        return isReady.get();
    }

    @Override
    public void setEventListener(RewardEventListener listener) {
        mRewardEventListener = listener;
    }

    @Override
    public void setVideoOption(GdtApiVideoOption option) {
    }

    @Override
    public void setVideoListener(GdtApiVideoListener listener) {
        mGdtApiVideoListener = listener;
    }

    @Override
    public void setDownloadListener(GdtApiDownloadListener listener) {
        DownloadListenerRegistry.getInstance().addListener(AdInfoUtils.getDefaultKey(mGdtApiSourceAd), listener);
    }

    @Override
    public int getEcpm() {
        return mGdtApiSourceAd.ecpm;
    }

    @Override
    public String getAkSourceName() {
        return "腾讯";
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
        return "http://cdn.example/d/jh/icon/gdt.png";
    }
}
