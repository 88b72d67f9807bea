/*
 * Runs as the second step of an express request. It checks the requester's init state and
 * ad-source space id, builds an AdSlot, and starts loadNativeExpressAd with the requester as the
 * listener. Each failure goes to requester.onError instead.
 */
package com.ak.torch.plcsjsdk.express;

import android.text.TextUtils;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

final class CsjExpressInitCallable implements TaskCallable<Void, Object> {

    private CsjExpressAdRequester requester;

    CsjExpressInitCallable(CsjExpressAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        // The state is read from the requester; the task argument from the preceding step is never
        // inspected.
        if (requester.isAdSourceInit()) {
            final String plID = requester.reqInfo.getAdSourceInfo().getAdSourceSpaceId();
            // With no space id there is no slot to request, so the load is skipped and the failure
            // is reported.
            if (TextUtils.isEmpty(plID)) {
                requester.onError(11090000, "CsjSdkExpressAdRequesterServiceImpl csj req pl space id null");
                return null;
            }
            requester.ttAdNative = TTAdSdk.getAdManager().createAdNative(ApplicationHelper.getAppContext());
            final AdSlot adSlot = new AdSlot.Builder().setCodeId(plID)
                    .setSupportDeepLink(true)
                    .setAdCount(requester.reqInfo.getAdNum(3))
                    .setExpressViewAcceptedSize(requester.expressAdSize.getWidthDp(), requester.expressAdSize.getHeightDp())
                    .setImageAcceptedSize(320 * 2, 160 * 2).build();
            requester.ttAdNative.loadNativeExpressAd(adSlot, requester);
            AkLogUtils.debug("CsjSdkExpressAdRequesterServiceImpl loadNativeExpressAd");
        } else {
            AkLogUtils.debug("已经初始化一次 csj sdk,任然未初始化成功");
            requester.onError(11090000, "CsjSdkExpressAdRequesterServiceImpl CSJ init failed");
        }
        return null;
    }
}
