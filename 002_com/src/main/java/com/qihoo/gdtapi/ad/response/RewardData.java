package com.qihoo.gdtapi.ad.response;

import android.app.Activity;

import com.qihoo.gdtapi.ad.base.response.IResponse;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.RewardEventListener;
import com.qihoo.gdtapi.info.GdtApiVideoOption;

/**
 * 激励视频广告数据
 */
public interface RewardData extends IResponse<RewardEventListener, GdtApiVideoOption, GdtApiVideoListener, GdtApiDownloadListener> {
    void onAdShow(Activity activity);

    boolean isReady();
}
