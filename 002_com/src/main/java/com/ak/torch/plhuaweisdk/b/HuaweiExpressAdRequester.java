package com.ak.torch.plhuaweisdk.b;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Huawei express requester: loads the native ads asked for, which HuaweiExpressAdapter renders
 * into its own layout; HuaweiBannerAdListener reports the load and the ad's events.
 */
public final class HuaweiExpressAdRequester extends AbstractExpressAdRequesterServiceImpl {
    final List<AbstractExpressAdapterImpl> adapters = new ArrayList<>();
    AdRequestListener<List<AbstractExpressAdapterImpl>> listener;
    ReqInfo reqInfo;
    private ExpressAdSize expressAdSize;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractExpressAdapterImpl>> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
    }

    @Override
    public void setExpressAdSize(ExpressAdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }

    @Override
    public void request() {
        AkLogUtils.debug("HuaWeiSdkExpressAdRequesterServiceImpl need request");
        Task.callonUIThread(new HuaweiExpressUiCallable(this)).continueWith(new HuaweiBannerStartTask(this));
    }

    static void loadAd(final HuaweiExpressAdRequester requester) {
        new NativeAdLoader.Builder(ApplicationHelper.getAppContext(), requester.reqInfo.getPlSpace().plSpaceId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        requester.adapters.add(new HuaweiExpressAdapter(ad, requester.reqInfo));
                    }
                })
                .setAdListener(new HuaweiBannerAdListener(requester))
                .build()
                .loadAds(new AdParam.Builder().build(), requester.reqInfo.getAdNum(1));
    }

    static void notifyAdLoaded(HuaweiExpressAdRequester requester, List<AbstractExpressAdapterImpl> adapters) {
        if (adapters.isEmpty()) {
            requester.onLoadFailed(11100000);
        } else {
            requester.listener.onRequestSuccess(adapters);
        }
    }

    void onLoadFailed(int code) {
        listener.onRequestFailed(code, "HuaWei express req failed");
    }

    @Override
    protected int getAdSourceId() {
        return 10;
    }
}
