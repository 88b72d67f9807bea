/*
 * Runs after the UI-thread init step of a banner request and either starts the ad load or fails
 * the request. If the requester reports that the ad source is initialized, it asks for one express
 * banner with the requester's width, height 0 and a 640x320 image size, and the requester receives
 * the load callbacks. Otherwise it reports code 11090000 through the requester's onError. It
 * always returns null.
 */
package com.ak.torch.plcsjsdk.banner;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

final class CsjBannerInitContinuation implements TaskCallable<Void, Object> {
    private CsjBannerAdRequester requester;

    CsjBannerInitContinuation(CsjBannerAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(ApplicationHelper.getAppContext());
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(requester.reqInfo.getPlSpace().plSpaceId)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(requester.adWidth, 0)
                    .setImageAcceptedSize(640, 320)
                    .build();
            adNative.loadBannerExpressAd(adSlot, requester);
        } else {
            AkLogUtils.debug("已经初始化一次 csj sdk," + "任然未初始化成功");
            this.requester.onError(11090000, "CsjSdkBannerAdRequesterImpl CSJ init failed");
        }
        return null;
    }
}
