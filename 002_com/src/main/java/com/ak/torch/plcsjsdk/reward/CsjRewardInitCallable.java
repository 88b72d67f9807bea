/*
 * Runs as the second step of a rewarded request. It builds a full-screen AdSlot from the
 * requester's space id and orientation and starts loadRewardVideoAd with the requester as the
 * listener; if the SDK is not initialised, it reports a failure instead.
 */
package com.ak.torch.plcsjsdk.reward;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.ak.torch.base.util.AkScreenUtil;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

final class CsjRewardInitCallable implements TaskCallable<Void, Object> {

    private CsjRewardAdRequester requester;


    CsjRewardInitCallable(CsjRewardAdRequester requester) {
        this.requester = requester;
    }

    @Override
    public Object then(Task<Void> task) {
        if (requester.isAdSourceInit()) {
            AkLogUtils.debug("CSJRewardVideoRequestAdapter reward request");
            requester.ttAdNative = TTAdSdk.getAdManager().createAdNative(ApplicationHelper.getAppContext());
            // The orientation was stored by setOrientation, which therefore has to run before
            // request.
            int orientation = requester.orientation;

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(requester.reqInfo.getAdSourceInfo().getAdSourceSpaceId())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize((float) (AkScreenUtil.getWidth() / AkScreenUtil.getDeviceDensity()), (float) (AkScreenUtil.getHeight() / AkScreenUtil.getDeviceDensity()))
                    .setUserID("")//用户id,必传参数
                    .setOrientation(orientation)//必填参数，期望视频的播放方向
                    .build();
            requester.ttAdNative.loadRewardVideoAd(adSlot, requester);
        } else {
            AkLogUtils.debug("已经初始化一次 csj sdk,任然未初始化成功");
            // Uses the same code 11090000 as the express path's failures.
            requester.onError(11090000, "CSJ init failed");
        }
        return null;
    }
}
