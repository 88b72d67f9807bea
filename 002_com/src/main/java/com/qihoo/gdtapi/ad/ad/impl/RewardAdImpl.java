package com.qihoo.gdtapi.ad.ad.impl;

import com.qihoo.gdtapi.ad.ad.RewardAd;
import com.qihoo.gdtapi.ad.base.AbstractAd;
import com.qihoo.gdtapi.ad.listener.RewardAdListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.response.impl.RewardDataImpl;
import com.qihoo.gdtapi.request.AdRequestInfo;
import com.qihoo.gdtapi.task.executor.TaskExecutor;

import java.util.List;

/**
 * 激励视频广告实现类
 */
public class RewardAdImpl extends AbstractAd implements RewardAd {
    RewardAdListener mRewardAdListener;

    public RewardAdImpl(String placeId, int adType) {
        super(placeId, adType);
    }

    @Override
    public void setAdLoadCallback(RewardAdListener listener) {
        mRewardAdListener = listener;
    }

    @Override
    public void loadAd() {
        load(1);
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> data) {
        if (isAdEmpty(data, mRewardAdListener) || mRewardAdListener == null) {
            return;
        }
        TaskExecutor.post(new RewardSuccessTask(this, new RewardDataImpl(data.get(0))));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errCode, String errMsg) {
        if (mRewardAdListener != null) {
            TaskExecutor.post(new RewardFailTask(this, errCode, errMsg));
        }
    }
}
