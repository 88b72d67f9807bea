package com.ak.torch.plcsjsdk.interstitial;

import android.app.Activity;

import com.ak.torch.base.context.ApplicationHelper;
import com.ak.torch.base.log.AkLogUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Background step of show(): waits for the render started in the adapter's constructor, then shows
 * the ad on the UI thread if it rendered and was not dismissed.
 */
final class CsjInterstitialShowTask implements Callable<Void> {
    static final long RENDER_TIMEOUT_SECONDS = 5;
    private final CsjInterstitialAdapter adapter;
    private final Activity activity;

    CsjInterstitialShowTask(CsjInterstitialAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public Void call() throws InterruptedException {
        if (!adapter.renderLatch.await(RENDER_TIMEOUT_SECONDS, TimeUnit.SECONDS) || !adapter.renderOk) {
            AkLogUtils.debug("csj interstitial not rendered, not shown");
            return null;
        }
        if (adapter.dismissed) {
            AkLogUtils.debug("csj interstitial already dismissed");
            return null;
        }
        ApplicationHelper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!adapter.dismissed && !activity.isFinishing()) {
                    adapter.expressAd.showInteractionExpressAd(activity);
                }
            }
        });
        return null;
    }
}
