/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.ad.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.core.services.adplaforms.ad.IRewardVideoAdapter;
import com.ak.torch.core.services.adplaforms.listener.AkRewardListener;
import com.ak.torch.core.services.adplaforms.listener.TorchAdRewardListener;

/** A loaded reward video; the adapter's reports reach the app's listener on the main thread. */
public class TorchRewardVideoAd {
    private static final int VIDEO_COMPLETE = 85;
    private final IRewardVideoAdapter adapter;

    public TorchRewardVideoAd(IRewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isReady() {
        return adapter.isReady();
    }

    public void setRewardAdListener(final TorchAdRewardListener l) {
        adapter.setRewardAdListener(new AkRewardListener() {
            @Override
            public void onAdShowed(View view) {
                ApplicationHelper.runOnMainThread(l::onAdShow);
            }

            @Override
            public void onVideoChanged(View view, int state, int position) {
                if (state == VIDEO_COMPLETE) ApplicationHelper.runOnMainThread(l::onVideoComplete);
            }

            @Override
            public void onAdClick(View view, Point down, Point up) {
                ApplicationHelper.runOnMainThread(l::onAdClick);
            }

            @Override
            public void onAdClosed() {
                ApplicationHelper.runOnMainThread(l::onAdClose);
            }

            @Override
            public void onReward() {
                ApplicationHelper.runOnMainThread(l::onReward);
            }
        });
    }

    public void show(Activity activity) {
        adapter.onAdShow(activity);
    }
}
