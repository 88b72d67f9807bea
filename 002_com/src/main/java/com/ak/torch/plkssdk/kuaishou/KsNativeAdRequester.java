/*
 * Requests native ads from the Kuaishou SDK for the mediation layer and turns each one into an
 * adapter. onInit must run before request, because startRequest reads the stored ReqInfo and both
 * SDK callbacks report to the stored listener. request hands startRequest to the UI thread through
 * KsRequestCallable. The SDK then calls onNativeAdLoad or onError on this same object, which wraps
 * each loaded ad in a KsNativeAdapter and passes the result to the listener away from the main
 * thread.
 */
package com.ak.torch.plkssdk.kuaishou;

import android.os.Looper;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.bean.TorchVideoOption;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractUnifiedAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractUnifiedAdRequesterServiceImpl;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;

import java.util.ArrayList;
import java.util.List;

public final class KsNativeAdRequester extends AbstractUnifiedAdRequesterServiceImpl implements KsLoadManager.NativeAdListener {

    ReqInfo reqInfo;
    AdRequestListener<List<AbstractUnifiedAdapterImpl>> requestListener;
    private TorchVideoOption videoOption;

    @Override
    protected int getAdSourceId() {
        return 13;
    }

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<List<AbstractUnifiedAdapterImpl>> requestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = requestListener;
    }

    @Override
    public void setVideoOption(TorchVideoOption videoOption) {
        this.videoOption = videoOption;
    }

    @Override
    public void request() {
       AkLogUtils.debug("KsSdkUnifiedAdRequesterServiceImpl need request");

        // The SDK load is started on the UI thread, and KsRequestContinuation is chained to run
        // after that task.
        Task.callonUIThread(new KsRequestCallable(this))
                .continueWith(new KsRequestContinuation(this));
    }

    /**
     * Builds the Kuaishou scene and starts loading native ads; run on the UI thread.
     */
    static void startRequest(KsNativeAdRequester requester) {
        AkLogUtils.debug("KsSdkUnifiedAdRequesterServiceImpl start request");
        // The ad count comes from getAdNum with 5 passed as its argument, and the requested size
        // is fixed at 640 by 320. plSpaceId is boxed to Long for the builder.
        KsScene scene = new KsScene.Builder(Long.valueOf(requester.reqInfo.getPlSpace().plSpaceId)).adNum(requester.reqInfo.getAdNum(5))
                .height(320).width(640).build();
        KsAdSDK.getLoadManager().loadNativeAd(scene, requester);
    }

    @Override
    public void onError(int code, String message) {
        if (requestListener != null) {
            // A callback that arrives on the main thread is handed to a background task, so this
            // method never calls the listener on the main thread. From any other thread the
            // failure is reported inline.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Task.callInBackground(new KsRequestFailedCallable(this, code, message));
            } else {
                requestListener.onRequestFailed(code, message);
            }
        }
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> ksNativeAds) {
        List<AbstractUnifiedAdapterImpl> adapters = new ArrayList<>();
        // A null list still produces an empty adapter list, which is reported as a success. Index
        // i records each ad's position in the batch; for example, the third ad gets 2.
        if (ksNativeAds != null) {
            for (int i = 0; i < ksNativeAds.size(); i++) {
                KsNativeAd ksNativeAd = ksNativeAds.get(i);
                AbstractUnifiedAdapterImpl adapter = new KsNativeAdapter(reqInfo, ksNativeAd, i);
                adapter.setVideoOption(videoOption);
                adapters.add(adapter);
            }
        }
        if (requestListener != null) {
            // This uses the same threading rule as onError: a callback on the main thread is moved
            // to a background task, and any other thread reports directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Task.callInBackground(new KsRequestSuccessCallable(this, adapters));
            } else {
                if (requestListener != null) {
                    requestListener.onRequestSuccess(adapters);
                }
            }
        }
    }
}
