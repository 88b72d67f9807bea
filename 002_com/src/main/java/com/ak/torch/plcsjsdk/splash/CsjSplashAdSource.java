package com.ak.torch.plcsjsdk.splash;

import android.content.Context;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.ak.torch.base.util.AkScreenUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * CSJ render-splash requester: init on the UI thread, then SplashInitTask loads the splash ad and
 * the loaded ad reaches the core as a CsjSplashAdapter.
 */
public final class CsjSplashAdSource extends AbstractRenderSplashRequesterServiceImpl implements
        TTAdNative.SplashAdListener {
    static final int TIMEOUT_MILLIS = 3000;
    private ReqInfo reqInfo;
    private AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener;
    private Context context;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRenderSplashAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.requestListener = listener;
    }

    @Override
    public void SetContext(Context context) {
        this.context = context;
    }

    @Override
    public void request() {
        Task.callonUIThread(new CsjSplashUiInitTask(this)).continueWith(new SplashInitTask(this));
    }

    void startLoadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(reqInfo.getPlSpace().plSpaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(AkScreenUtil.getWidth(), AkScreenUtil.getHeight())
                .build();
        TTAdSdk.getAdManager().createAdNative(context != null ? context : ApplicationHelper.getAppContext())
                .loadSplashAd(adSlot, this, TIMEOUT_MILLIS);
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
    public void onTimeout() {
        onError(11090000, "csj splash load timeout");
    }

    @Override
    public void onSplashAdLoad(TTSplashAd splashAd) {
        if (splashAd == null) {
            onError(11090000, "csj splash ad is null");
            return;
        }
        if (requestListener != null) {
            requestListener.onRequestSuccess(new CsjSplashAdapter(reqInfo, splashAd, splashAd.getSplashView()));
        }
    }
}
