/*
 * Runs after the UI-thread task: if the ad source is initialised, it creates an InterstitialAd on
 * the stored activity with the request's placement id, attaches the listener and starts loading;
 * otherwise it reports failure with a fixed code.
 */
package com.ak.torch.plhuaweisdk.interstitial;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;

final class InterstitialInitCallable implements TaskCallable<Void, Object> {
    private InterstitialAdRequester requester;

    InterstitialInitCallable(InterstitialAdRequester adRequester) {
        this.requester = adRequester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            // Needs setContext to have been called before request(); otherwise activityRef is null
            // and this line throws.
            InterstitialAd ad = new InterstitialAd(requester.activityRef.get());
            ad.setAdId(requester.reqInfo.getPlSpace().plSpaceId);
            AdParam adParam = new AdParam.Builder().build();
            // The listener is attached before loadAd so the load result reaches it.
            ad.setAdListener(new InterstitialAdListener2(requester, ad));
            ad.loadAd(adParam);
        } else {
            requester.listener.onRequestFailed(11100000, "HuaWei init failed");
        }
        // No result is passed on to a later task.
        return null;
    }
}
