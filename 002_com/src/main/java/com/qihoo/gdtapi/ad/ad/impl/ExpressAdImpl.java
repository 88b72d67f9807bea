package com.qihoo.gdtapi.ad.ad.impl;

import com.qihoo.gdtapi.ad.ad.ExpressAd;
import com.qihoo.gdtapi.ad.base.AbstractAd;
import com.qihoo.gdtapi.ad.listener.ExpressAdListener;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.ad.response.ExpressData;
import com.qihoo.gdtapi.ad.response.impl.ExpressDataImpl;
import com.qihoo.gdtapi.info.ExpressAdSize;
import com.qihoo.gdtapi.request.AdRequestInfo;
import com.qihoo.gdtapi.task.executor.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * 模版广告实现类
 */
public class ExpressAdImpl extends AbstractAd implements ExpressAd {
    ExpressAdListener mExpressAdListener;
    private ExpressAdSize mAdSize;

    public ExpressAdImpl(String placeId, int adType) {
        super(placeId, adType);
    }

    @Override
    public void setAdSize(ExpressAdSize adSize) {
        mAdSize = adSize;
    }

    @Override
    public void setAdLoadCallback(ExpressAdListener listener) {
        mExpressAdListener = listener;
    }

    @Override
    public void loadAd(int count) {
        load(count);
    }

    @Override
    public void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> data) {
        if (isAdEmpty(data, mExpressAdListener) || mExpressAdListener == null) {
            return;
        }
        List<ExpressData> list = new ArrayList<>();
        for (AdInfo ad : data) {
            list.add(new ExpressDataImpl(mAdSize, ad));
        }
        TaskExecutor.post(new ExpressSuccessTask(this, list));
    }

    @Override
    public void onRequestFailed(AdRequestInfo requestInfo, int errCode, String errMsg) {
        if (mExpressAdListener != null) {
            TaskExecutor.post(new ExpressFailTask(this, errCode, errMsg));
        }
    }
}
