/*
 * Requests unified ads from the GDT API SDK and turns each returned item into an adapter for the
 * core mediation layer. onInit stores the request info and result listener. request() runs
 * InitAdSourceTask on the UI thread, then loadAd asks the SDK for ads with this requester as the
 * load callback. The SDK answers through onRequestSuccess or onRequestFailed, which forward to the
 * stored listener, and the video option held at that moment is handed to every adapter.
 */
package com.ak.torch.plgdtapisdk.unified;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.qihoo.gdtapi.GdtApiSDK;
import com.qihoo.gdtapi.ad.ad.UnifiedAd;
import com.qihoo.gdtapi.ad.listener.UnifiedAdListener;
import com.qihoo.gdtapi.ad.response.UnifiedData;

import java.util.ArrayList;
import java.util.List;

public final class GdtUnifiedAdRequester extends AbstractUnifiedAdRequesterServiceImpl implements UnifiedAdListener {
    private TorchVideoOption videoOption;
    ReqInfo reqInfo;
    private AdRequestListener<List<AbstractUnifiedAdapterImpl>> adRequestListener;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractUnifiedAdapterImpl>> listener) {
        this.reqInfo = reqInfo;
        this.adRequestListener = listener;
    }

    @Override
    public void setVideoOption(TorchVideoOption builder) {
        videoOption = builder;
    }

    @Override
    public void request() {
        AkLogUtils.debug("GdtApiUnifiedAdRequesterServiceImpl need request");
        // continueWith runs loadAd after the init task has finished, so the ad source init is
        // attempted before the SDK is asked for ads.
        Task.callonUIThread(new InitAdSourceTask(this))
                .continueWith(task -> {
                    loadAd(GdtUnifiedAdRequester.this);
                    return null;
                });
    }

    @Override
    public void onRequestSuccess(List<UnifiedData> gdtApiAdResponses) {
        List<AbstractUnifiedAdapterImpl> gdtApiAdapterList = new ArrayList<>();
        // Index i becomes the adapter's sort value, keeping the SDK's response order; an empty
        // response list is still reported as a success with an empty adapter list.
        for (int i = 0; i < gdtApiAdResponses.size(); i++) {
            AbstractUnifiedAdapterImpl adapter = new GdtUnifiedAdapter(reqInfo, gdtApiAdResponses.get(i), videoOption, i);
            gdtApiAdapterList.add(adapter);
        }
        adRequestListener.onRequestSuccess(gdtApiAdapterList);
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        adRequestListener.onRequestFailed(errorCode, msg);
    }

    // Loads the unified ads for the placement, reporting results back to the requester.
    static void loadAd(GdtUnifiedAdRequester requester) {
        // The SDK ad object is looked up by the placement's plSpaceId from the stored ReqInfo, so
        // onInit must have run before request().
        UnifiedAd unifiedAd = GdtApiSDK.getUnifiedAd(requester.reqInfo.getPlSpace().plSpaceId);
        unifiedAd.setAdLoadCallback(requester);
        unifiedAd.loadAd(requester.reqInfo.getAdNum(5));
    }

    @Override
    protected int getAdSourceId() {
        return 2;
    }
}
