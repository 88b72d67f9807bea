/*
 * Requests template feed ads from KsAdSDK and hands them to the mediation layer as
 * KsExpressAdapter objects. onInit stores the request info and listener, and setExpressAdSize must
 * run before loading because loadFeedAd reads the width from it. request starts a UI-thread task
 * chain built from KsExpressUiCallable and KsExpressLoadContinuation, both given this requester.
 * loadFeedAd builds the scene and starts the SDK load with this object as its listener, so results
 * arrive in onFeedAdLoad or onError and are forwarded to the stored listener.
 */
package com.ak.torch.plkssdk.express;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public final class KsExpressAdRequester extends AbstractExpressAdRequesterServiceImpl implements KsLoadManager.FeedAdListener {

    /**
     * Package-visible; loadFeedAd reads its width in dp, so a null size at load time ends in a
     * NullPointerException.
     */
    ExpressAdSize expressAdSize;

    private AdRequestListener<List<AbstractExpressAdapterImpl>> requestListener;

    ReqInfo reqInfo;

    @Override
    protected final void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractExpressAdapterImpl>> adRequestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = adRequestListener;
    }

    @Override
    public final void request() {
        AkLogUtils.debug("KsSdkExpressAdRequesterServiceImpl start request");
        // The callable and the continuation both hold this requester, which is how the chained
        // work reaches its fields and methods.
        Task.callonUIThread(new KsExpressUiCallable(this)).continueWith(new KsExpressLoadContinuation(this));
    }

    @Override
    public final void onError(int code, String msg) {
        AkLogUtils.debug("load express ad error : " + msg);
        // Before onInit has stored a listener, errors are only logged.
        if (requestListener != null) requestListener.onRequestFailed(code, msg);
    }

    @Override
    public final void onFeedAdLoad(List<KsFeedAd> list) {
        // A null or empty list is turned into error 11130000, so the listener gets a failure
        // instead of a success with no ads.
        if (list == null || list.size() == 0) {
            onError(11130000, "ks 模板广告请求成功，但是返回的数据是空");
            return;
        }
        AkLogUtils.debug("KsSdkExpressAdRequesterServiceImpl onNativeExpressAdLoad size ：" + list.size());
        List<AbstractExpressAdapterImpl> results = new ArrayList<>();
        // Each adapter gets the ad's index in the SDK list as its position, e.g. the third ad gets
        // position 2.
        for (int i = 0; i < list.size(); i++) {
            KsFeedAd dto = list.get(i);
            results.add(new KsExpressAdapter(this.reqInfo, dto, i));
        }
        if (requestListener != null) requestListener.onRequestSuccess(results);
    }

    void loadFeedAd(ReqInfo reqInfo) {
        AkLogUtils.debug("start request ks express ad");
        // the space id comes from the passed request info, the ad count from the stored one
        KsScene scene = new KsScene.Builder(Long.parseLong(reqInfo.getPlSpace().plSpaceId))
                .adNum(this.reqInfo.getAdNum(5))
                .width(expressAdSize.getWidthDp())
                .build();
        // Passing this as the listener routes the SDK result back into onFeedAdLoad or onError.
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, this);
    }

    @Override
    public final void setExpressAdSize(ExpressAdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    @Override
    protected final int getAdSourceId() {
        return 13;
    }
}
