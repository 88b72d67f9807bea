package com.qihoo.gdtapi.ad.ad.impl;

import com.qihoo.gdtapi.ad.ad.UnifiedAd;
import com.qihoo.gdtapi.ad.base.AbstractAd;
import com.qihoo.gdtapi.ad.listener.UnifiedAdListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.response.UnifiedData;
import com.qihoo.gdtapi.ad.response.impl.UnifiedDataImpl;
import com.qihoo.gdtapi.request.AdRequestInfo;
import com.qihoo.gdtapi.task.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * Unified 广告实现类
 */
public class UnifiedAdImpl extends AbstractAd implements UnifiedAd {
    UnifiedAdListener mUnifiedAdListener;

    public UnifiedAdImpl(String placeId, int adType) {
        super(placeId, adType);
    }

    @Override
    public void setAdLoadCallback(UnifiedAdListener listener) {
        mUnifiedAdListener = listener;
    }

    @Override
    public void loadAd(int count) {
        load(count);
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> data) {
        if (isAdEmpty(data, mUnifiedAdListener) || mUnifiedAdListener == null) {
            return;
        }
        List<UnifiedData> list = new ArrayList<>();
        for (AdInfo ad : data) {
            list.add(new UnifiedDataImpl(ad));
        }
        TaskExecutor.post(new UnifiedSuccessTask(this, list));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errCode, String errMsg) {
        if (mUnifiedAdListener != null) {
            TaskExecutor.post(new UnifiedFailTask(this, errCode, errMsg));
        }
    }
}
