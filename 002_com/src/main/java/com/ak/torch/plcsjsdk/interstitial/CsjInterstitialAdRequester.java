package com.ak.torch.plcsjsdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Requests one interstitial express ad and hands it to the core as a CsjInterstitialAdapter, which
 * renders it at once and shows it when asked.
 */
public final class CsjInterstitialAdRequester extends AbstractInterstitialAdRequesterServiceImpl implements
        TTAdNative.NativeExpressAdListener {
    private ReqInfo reqInfo;
    private AdRequestListener<AbstractInterstitialAdapterImpl> requestListener;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.requestListener = listener;
    }

    @Override
    public void setContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void request() {
        Task.callonUIThread(new CsjInterstitialUiInitTask(this)).continueWith(task -> {
            if (isAdSourceInit()) {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(reqInfo.getPlSpace().plSpaceId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(300, 450)
                        .build();
                TTAdSdk.getAdManager().createAdNative(ApplicationHelper.getAppContext())
                        .loadInteractionExpressAd(adSlot, this);
            } else {
                onError(11090000, "CsjSdkInterstitialAdRequesterImpl CSJ init failed");
            }
            return null;
        });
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
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads == null || ads.isEmpty()) {
            onError(11090000, "csj interstitial ad req suc, ad size = 0");
            return;
        }
        if (requestListener != null) {
            requestListener.onRequestSuccess(new CsjInterstitialAdapter(activityRef, ads.get(0), reqInfo));
        }
    }
}
