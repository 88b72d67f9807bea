package com.qihoo.gdtapi.view.video;

import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.listener.RewardEventListener;
import com.qihoo.gdtapi.ad.model.AdInfo;

/**
 * 交给 VideoActivity 的参数
 */
public final class VideoAdParams {
    public AdInfo adInfo;
    public int adType;
    public RewardEventListener eventListener;
    public GdtApiVideoListener videoListener;
}
