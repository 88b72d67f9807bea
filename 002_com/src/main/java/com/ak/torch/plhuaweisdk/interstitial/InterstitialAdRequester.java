/*
 * Starts a Huawei interstitial request for the mediation core. onInit stores the request info and
 * result listener, and setContext stores the activity. request then runs a UI-thread task followed
 * by the load step. The fields are package-visible so the callable and the SDK listener can read
 * them and fill in adapter, which stays null until a load succeeds.
 */
package com.ak.torch.plhuaweisdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractInterstitialAdRequesterServiceImpl;

import java.lang.ref.WeakReference;

public final class InterstitialAdRequester extends AbstractInterstitialAdRequesterServiceImpl {

    @Override
    protected int getAdSourceId() {
        return 10;
    }

    ReqInfo reqInfo;
    AdRequestListener<AbstractInterstitialAdapterImpl> listener;
    /**
     * Weak reference, so the requester does not keep the activity alive; get() yields null once
     * the activity is collected.
     */
    WeakReference<Activity> activityRef;
    InterstitialAdapter adapter = null;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractInterstitialAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
    }

    @Override
    public void setContext(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void request() {
        AkLogUtils.debug("HuaWeiSdkInterstitialAdRequesterServiceImpl need request");
        // continueWith runs InterstitialInitCallable after the UI-thread task has finished.
        Task.callonUIThread(new InterstitialUiCallable(this))
                .continueWith(new InterstitialInitCallable(this));
    }
}
