package com.ak.torch.plcsjsdk.unified;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * CSJ native (feed) requester: init on the UI thread, then UnifiedInitTask loads the feed ads, each
 * handed to the core as a CsjUnifiedAdapter.
 */
public final class CsjUnifiedAdSource extends AbstractUnifiedAdRequesterServiceImpl implements
        TTAdNative.FeedAdListener {
    private ReqInfo reqInfo;
    private AdRequestListener<List<AbstractUnifiedAdapterImpl>> requestListener;
    private TorchVideoOption videoOption;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractUnifiedAdapterImpl>> listener) {
        this.reqInfo = reqInfo;
        this.requestListener = listener;
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
    }

    @Override
    public void request() {
        Task.callonUIThread(new CsjUnifiedUiInitTask(this)).continueWith(new UnifiedInitTask(this));
    }

    void startLoadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(reqInfo.getPlSpace().plSpaceId)
                .setSupportDeepLink(true)
                .setAdCount(reqInfo.getAdNum(3))
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdSdk.getAdManager().createAdNative(ApplicationHelper.getAppContext()).loadFeedAd(adSlot, this);
    }

    @Override
    protected int getAdSourceId() {
        return 9;
    }

    @Override
    public void onError(int code, String msg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(code, msg);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            onError(11090000, "csj unified ad req suc, ad size = 0");
            return;
        }
        List<AbstractUnifiedAdapterImpl> adapters = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            CsjUnifiedAdapter adapter = new CsjUnifiedAdapter(reqInfo, ads.get(i), i);
            adapter.setVideoOption(videoOption);
            adapters.add(adapter);
        }
        if (requestListener != null) {
            requestListener.onRequestSuccess(adapters);
        }
    }
}
