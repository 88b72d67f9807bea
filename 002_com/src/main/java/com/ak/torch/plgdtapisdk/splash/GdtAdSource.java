package com.ak.torch.plgdtapisdk.splash;

import android.content.Context;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;
import com.qihoo.gdtapi.GdtApiSDK;
import com.qihoo.gdtapi.ad.ad.SplashAd;
import com.qihoo.gdtapi.ad.listener.SplashAdListener;
import com.qihoo.gdtapi.ad.response.SplashData;

import java.util.concurrent.Callable;

/**
 * GDT API render-splash requester: initializes the source on the UI thread, then SplashInitTask
 * loads the splash ad, which reaches the core as a GdtSplashAdapter.
 */
public final class GdtAdSource extends AbstractRenderSplashRequesterServiceImpl implements SplashAdListener {
    private ReqInfo reqInfo;
    private AdRequestListener<AbstractRenderSplashAdapterImpl> listener;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRenderSplashAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
    }

    @Override
    public void SetContext(Context context) {
    }

    @Override
    public void request() {
        Task.callonUIThread((Callable<Void>) () -> {
            if (!isAdSourceInit()) {
                initAdSource();
            }
            return null;
        }).continueWith(new SplashInitTask(this));
    }

    static void loadAd(GdtAdSource source) {
        SplashAd splashAd = GdtApiSDK.getSplashAd(source.reqInfo.getPlSpace().plSpaceId);
        splashAd.setAdLoadCallback(source);
        splashAd.loadAd();
    }

    @Override
    public void onRequestSuccess(SplashData splashData) {
        if (listener != null) {
            listener.onRequestSuccess(new GdtSplashAdapter(reqInfo, splashData));
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (listener != null) {
            listener.onRequestFailed(code, msg);
        }
    }

    @Override
    protected int getAdSourceId() {
        return 2;
    }
}
