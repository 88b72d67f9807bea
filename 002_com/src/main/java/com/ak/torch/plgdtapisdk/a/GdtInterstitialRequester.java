/*
 * Requests one interstitial ad for the placement in the ReqInfo and turns the result into a
 * GdtInterstitialAdapter for the Torch request listener. onInit stores the request info and the
 * listener, setContext stores the activity weakly, and request() chains an init task and a load
 * task that both hold this requester. The static loadAd registers the requester itself as the
 * SDK's load callback, so results come back through onRequestSuccess and onRequestFailed.
 */
package com.ak.torch.plgdtapisdk.a;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;
import com.qihoo.gdtapi.GdtApiSDK;
import com.qihoo.gdtapi.ad.ad.InterstitialAd;
import com.qihoo.gdtapi.ad.listener.InterstitialAdListener;
import com.qihoo.gdtapi.ad.response.InterstitialData;

import java.lang.ref.WeakReference;

public final class GdtInterstitialRequester extends AbstractInterstitialAdRequesterServiceImpl implements InterstitialAdListener {

    private WeakReference<Activity> activityRef;
    /**
     * Package-private so that loadAd and the tasks in this package can read the placement id. It
     * stays null until onInit runs.
     */
    ReqInfo reqInfo;
    private AdRequestListener<AbstractInterstitialAdapterImpl> requestListener;

    @Override
    protected final int getAdSourceId() {
        return 2;
    }

    @Override
    protected final void onInit(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> requestListener) {
        this.requestListener = requestListener;
        this.reqInfo = reqInfo;
    }

    @Override
    public final void request() {
        Task.callonUIThread(new InterstitialInitTask(this))
                .continueWith(new InterstitialLoadTask(this));

    }

    @Override
    public final void setContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onRequestSuccess(InterstitialData interstitialData) {
        if (requestListener != null) {
            // The adapter receives this same weak reference, so show() uses whatever activity
            // setContext stored before loading.
            final GdtInterstitialAdapter adAdapter = new GdtInterstitialAdapter(reqInfo, interstitialData, activityRef);
            requestListener.onRequestSuccess(adAdapter);
        }
    }

    @Override
    public final void onRequestFailed(int code, String msg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(code, msg);
        }
    }

    /**
     * 按广告位拉取插屏广告，结果回调给requester
     */
    static void loadAd(GdtInterstitialRequester requester) {
        final InterstitialAd interstitialAd = GdtApiSDK.getInterstitialAd(requester.reqInfo.getPlSpace().plSpaceId);
        interstitialAd.setAdLoadCallback(requester);
        interstitialAd.loadAd();
    }
}
