/*
 * Requests template (express) ads for the placement and the size given by the caller, and wraps
 * each returned ExpressData in a GdtExpressAdapter for the Torch request listener. onInit stores
 * the request info and the listener, setExpressAdSize stores the size, and request() chains an
 * init task and a load task that both hold this requester. The static loadAd registers the
 * requester as the SDK's load callback, so results return through onRequestSuccess and
 * onRequestFailed.
 */
package com.ak.torch.plgdtapisdk.b;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.qihoo.gdtapi.GdtApiSDK;
import com.qihoo.gdtapi.ad.ad.ExpressAd;
import com.qihoo.gdtapi.ad.listener.ExpressAdListener;
import com.qihoo.gdtapi.ad.response.ExpressData;
import com.qihoo.gdtapi.info.ExpressAdSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告源请求实现类
 */

public final class GdtExpressRequester extends AbstractExpressAdRequesterServiceImpl implements ExpressAdListener {

    private AdRequestListener<List<AbstractExpressAdapterImpl>> mRequestListener;
    ReqInfo reqInfo;
    /**
     * Converted from the Torch size type in setExpressAdSize. It must be set before loadAd runs,
     * because loadAd reads its width and height.
     */
    ExpressAdSize adSize;


    @Override
    protected final int getAdSourceId() {
        return 2;
    }

    /**
     * 广告源请求，初始化
     *
     * @param adRequestListener 结果回调
     */
    @Override
    protected final void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractExpressAdapterImpl>> adRequestListener) {
        mRequestListener = adRequestListener;
        this.reqInfo = reqInfo;
    }

    @Override
    public final void request() {
        Task.callonUIThread(new ExpressInitTask(this))
                .continueWith(new ExpressLoadTask(this));

    }

    @Override
    public final void onRequestSuccess(List<ExpressData> list) {
        // If no request listener is set, nothing happens, not even a failure report.
        if (mRequestListener != null) {
            final List<AbstractExpressAdapterImpl> views;
            // A null or empty list is reported as failure code 10010000. A list of three items
            // yields adapters with index 0, 1 and 2, delivered together in one call.
            if (list != null && list.size() > 0) {
                views = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    final GdtExpressAdapter adAdapter = new GdtExpressAdapter(reqInfo, list.get(i), i);
                    views.add(adAdapter);
                }
                if (views.size() > 0) {
                    mRequestListener.onRequestSuccess(views);
                    return;
                }
                onRequestFailed(10010000, "无广告");
            } else {
                onRequestFailed(10010000, "无广告");
            }
        }
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        if (mRequestListener != null) {
            mRequestListener.onRequestFailed(code, msg);
        }
    }

    @Override
    public final void setExpressAdSize(com.ak.torch.base.bean.ExpressAdSize adSize) {
        this.adSize = new ExpressAdSize(adSize.getWidthDp(), adSize.getHeightDp());
    }

    /**
     * 按广告位和尺寸拉取模板广告，结果回调给requester
     */
    static void loadAd(GdtExpressRequester requester) {
        final ExpressAd expressAd = GdtApiSDK.getExpressAd(requester.reqInfo.getPlSpace().plSpaceId);
        // A new ExpressAdSize is built from the stored one rather than passing the stored object
        // itself.
        expressAd.setAdSize(new ExpressAdSize(requester.adSize.getWidthDp(), requester.adSize.getHeightDp()));
        expressAd.setAdLoadCallback(requester);
        // The ad count comes from the request info, through getAdNum with argument 5.
        expressAd.loadAd(requester.reqInfo.getAdNum(5));
    }
}
