/*
 * Requests template-rendered express ads from the ad SDK and returns them to the framework as
 * adapters. request() passes CsjExpressSdkInitCallable to Task.callonUIThread and chains
 * CsjExpressInitCallable after it with continueWith; that second step builds the ad slot from
 * reqInfo and expressAdSize and calls loadNativeExpressAd with this object as the listener. The
 * SDK answers through onError or onNativeExpressAdLoad, and both report to the listener stored by
 * onInit. onInit and setExpressAdSize must run before request, because the second step reads
 * reqInfo and expressAdSize directly.
 */
package com.ak.torch.plcsjsdk.express;

import com.ak.torch.base.bean.ExpressAdSize;
import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractExpressAdRequesterServiceImpl;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public final class CsjExpressAdRequester extends AbstractExpressAdRequesterServiceImpl implements
        TTAdNative.NativeExpressAdListener {

    /**
     * Created by CsjExpressInitCallable from the SDK's ad manager just before the load starts.
     */
    TTAdNative ttAdNative;
    /**
     * Width and height in dp for the ad slot; CsjExpressInitCallable reads it, so it must be set
     * before request.
     */
    ExpressAdSize expressAdSize;
    private AdRequestListener<List<AbstractExpressAdapterImpl>> adRequestListener;
    ReqInfo reqInfo;

    @Override
    protected final void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractExpressAdapterImpl>> adRequestListener) {
        this.adRequestListener = adRequestListener;
        this.reqInfo = reqInfo;
    }

    @Override
    public final void request() {
        AkLogUtils.debug("CsjSdkExpressAdRequesterServiceImpl start request");
        Task.callonUIThread(new CsjExpressSdkInitCallable(this))
                .continueWith(new CsjExpressInitCallable(this));
    }

    @Override
    public final void onError(int code, String msg) {
        AkLogUtils.debug("CsjSdkExpressAdRequesterServiceImpl onError errCode：" + code + " errMsg:" + msg);
        if (adRequestListener != null) {
            adRequestListener.onRequestFailed(code, msg);
        }
    }

    @Override
    public final void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (list == null || list.size() == 0) {
            // A null or empty result is sent through onError with the same code used for the init
            // and space-id failures, so the listener sees a single failure path.
            onError(11090000, "CsjSdkExpressAdRequesterServiceImpl req suc list no ad");
            return;
        }
        AkLogUtils.debug("CsjSdkExpressAdRequesterServiceImpl onNativeExpressAdLoad size ："+list.size());
        final List<AbstractExpressAdapterImpl> ttAdapters = new ArrayList<>();
        // Each ad keeps its index in the SDK's list. For example, three ads become adapters at
        // positions 0, 1 and 2, in the SDK's order.
        for (int position = 0; position < list.size(); position ++) {
            final TTNativeExpressAd expressAd = list.get(position);
            final CsjExpressAdapter adapter = new CsjExpressAdapter(this.reqInfo,expressAd,position);
            ttAdapters.add(adapter);
        }
        if (adRequestListener != null) {
            adRequestListener.onRequestSuccess(ttAdapters);
        }

    }


    @Override
    public final void setExpressAdSize(ExpressAdSize expressAdSize) {
        this.expressAdSize = expressAdSize;
    }


    @Override
    protected final int getAdSourceId() {
        // CsjExpressAdapter passes the same source id 9 to DislikeManager when an ad is closed.
        return 9;
    }
}
