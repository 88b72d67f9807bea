/*
 * Builds the banner view for a GdtBannerRequester and starts its load, as the step chained after
 * BannerPrepareTask. The requester is passed as the view's listener, and the new view is written
 * back into its bannerView field so that its callbacks and cancel() can reach it.
 */
package com.ak.torch.plgdtsdk.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.base.threadpool.task.TaskCallable;
import com.qq.e.ads.banner2.UnifiedBannerView;

final class BannerViewTask implements TaskCallable<Object, Object> {
    private GdtBannerRequester owner;

    BannerViewTask(GdtBannerRequester owner) {
        this.owner = owner;
    }

    /**
     * 创建并加载广点通横幅广告
     */
    @Override
    public Object then(Task<Object> task) {
        // The activity is held only weakly and may already be gone. In that case the request fails
        // with code 51000000 and no view is made.
        Activity activity = owner.activityRef.get();
        if (activity == null) {
            owner.listener.onRequestFailed(51000000,
                    "横幅广告 activity 不能为空");
            return null;
        }
        owner.bannerView = new UnifiedBannerView(activity,
                owner.reqInfo.getAdSourceInfo().getAdSourceSpaceId(), owner);
        owner.bannerView.setLayoutParams(new FrameLayout.LayoutParams(owner.adWidth, -2));
        owner.bannerView.setRefresh(owner.refreshTime);
        owner.bannerView.loadAD();
        return null;
    }
}
