package com.ak.torch.plgdtsdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;

/**
 * GDT SDK interstitial requester the core creates: initializes the source on the UI thread, then
 * InterstitialLoadTask picks the loader for the ad type and loads.
 */
public final class InterstitialAdRequester extends AbstractInterstitialAdRequesterServiceImpl {
    /** Half-screen interstitial, loaded with loadAD(). */
    static final String DEFAULT_AD_TYPE = "2";
    private final InterstitialTaskParams params = new InterstitialTaskParams();

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> listener) {
        params.reqInfo = reqInfo;
        params.listener = listener;
        params.adType = DEFAULT_AD_TYPE;
    }

    @Override
    public void setContext(Activity activity) {
        params.activity = activity;
    }

    @Override
    public void request() {
        Task.callonUIThread(new InterstitialPrepareTask(this)).continueWith(task -> {
            if (!isAdSourceInit()) {
                params.listener.onRequestFailed(51000000, "gdt sdk init failed");
                return null;
            }
            return new InterstitialLoadTask(params).then(task);
        });
    }

    @Override
    protected int getAdSourceId() {
        return 6;
    }
}
