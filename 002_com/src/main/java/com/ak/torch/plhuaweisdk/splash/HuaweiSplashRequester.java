/*
 * Splash requester for ad source id 10. It keeps the request info and listener from onInit and a
 * weak reference to the context. request() loads nothing and reports failure to the listener with
 * a fixed code and message.
 */
package com.ak.torch.plhuaweisdk.splash;

import android.content.Context;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractRenderSplashRequesterServiceImpl;

import java.lang.ref.WeakReference;

public final class HuaweiSplashRequester extends AbstractRenderSplashRequesterServiceImpl {
    private ReqInfo reqInfo;
    /**
     * Set only by onInit. request() reads only this listener, so a request() made before onInit
     * reports nothing.
     */
    private AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener;
    private WeakReference<Context> contextRef;

    @Override
    protected int getAdSourceId() {
        return 10;
    }

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractRenderSplashAdapterImpl> requestListener) {
        this.reqInfo = reqInfo;
        this.requestListener = requestListener;
    }

    @Override
    public void SetContext(Context context) {
        // Held weakly so this requester does not keep the Context alive.
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void request() {
        // Huawei splash ads are not supported, so every request fails immediately
        if (requestListener != null) {
            requestListener.onRequestFailed(11100000, "目前不支持华为开屏广告");
        }
    }
}
