package com.ak.torch.plhuaweisdk.unified;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Huawei native (unified) requester: loads the native ads asked for, keeps those HuaweiNativeAdapter
 * finds valid, and passes the loader's impression, click and close to the first of them.
 */
public final class HuaweiAdRequester extends AbstractUnifiedAdRequesterServiceImpl {
    private ReqInfo reqInfo;
    private AdRequestListener<List<AbstractUnifiedAdapterImpl>> listener;
    private final List<AbstractUnifiedAdapterImpl> adapters = new ArrayList<>();
    private HuaweiNativeAdapter adapter;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractUnifiedAdapterImpl>> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
    }

    @Override
    public void request() {
        AkLogUtils.debug("HuaWeiSdkUnifiedAdRequesterServiceImpl need request");
        Task.callonUIThread(new HuaweiUnifiedUiCallable(this)).continueWith(new SplashInitCallable(this));
    }

    void requestSplashAd() {
        new NativeAdLoader.Builder(ApplicationHelper.getAppContext(), reqInfo.getPlSpace().plSpaceId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        HuaweiNativeAdapter a = new HuaweiNativeAdapter(reqInfo, nativeAd);
                        if (a.isValidAd()) {
                            if (adapter == null) adapter = a;
                            adapters.add(a);
                        }
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adapters.isEmpty()) {
                            notifyRequestFailed(11100000);
                        } else {
                            listener.onRequestSuccess(adapters);
                        }
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        notifyRequestFailed(errorCode);
                    }

                    @Override
                    public void onAdImpression() {
                        if (adapter != null) adapter.notifyAdShow();
                    }

                    @Override
                    public void onAdClicked() {
                        if (adapter != null) adapter.notifyAdClick();
                    }

                    @Override
                    public void onAdClosed() {
                        if (adapter != null) adapter.notifyAdClose();
                    }
                })
                .build()
                .loadAds(new AdParam.Builder().build(), reqInfo.getAdNum(1));
    }

    void notifyRequestFailed(int code) {
        if (listener != null) {
            listener.onRequestFailed(code, "HuaWei unified req failed");
        }
    }

    @Override
    protected int getAdSourceId() {
        return 10;
    }
}
