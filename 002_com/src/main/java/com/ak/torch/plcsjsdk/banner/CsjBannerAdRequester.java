/*
 * Requests one banner express ad and reports it to the mediation listener once the ad has
 * rendered. request schedules CsjBannerUiInitTask on the UI thread and then runs
 * CsjBannerInitContinuation, which builds the ad slot and makes this class the load listener. On
 * load, the first ad is wired to this class for interaction callbacks, wrapped in a
 * CsjBannerAdapter and rendered. Success is reported only from onRenderSuccess. Both cancel and a
 * lost activity lead to the ad being destroyed.
 */
package com.ak.torch.plcsjsdk.banner;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractBannerAdRequesterServiceImpl;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class CsjBannerAdRequester extends AbstractBannerAdRequesterServiceImpl implements
        TTAdNative.NativeExpressAdListener, TTNativeExpressAd.ExpressAdInteractionListener {
    private TTNativeExpressAd expressAd;

    private CsjBannerAdapter bannerAdapter;
    private AdRequestListener<AbstractBannerAdapterImpl> requestListener;
    /**
     * Checked in onNativeExpressAdLoad; once it is true, a loaded ad is destroyed instead of
     * rendered.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Held weakly so a pending request does not keep the activity alive; if the activity has been
     * cleared when the ad loads, the ad is dropped.
     */
    private WeakReference<Activity> activityRef;
    private int refreshTime;
    /**
     * Package-visible so CsjBannerInitContinuation can read the space id and the width when it
     * builds the ad slot.
     */
    ReqInfo reqInfo;
    int adWidth;

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractBannerAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        requestListener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setAdWith(int width) {
        this.adWidth = width;
    }

    @Override
    public void setRefreshTime(int time) {
        refreshTime = time;
    }

    @Override
    public void request() {
        AkLogUtils.debug("CsjSdkBannerAdRequesterImpl " + " start request");
        Task.callonUIThread(new CsjBannerUiInitTask(this))
                .continueWith(new CsjBannerInitContinuation(this));
    }

    @Override
    public void cancel() {
        cancelled.set(true);
        // Any failure while destroying is swallowed, so cancel never throws.
        try {
            if (expressAd != null) {
                expressAd.destroy();
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    protected int getAdSourceId() {
        return 9;
    }

    @Override
    public void onError(int code, String msg) {
        if (requestListener != null) {
            requestListener.onRequestFailed(code, msg);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // An empty or null list is reported as a failure with code 11090000, and no ad is kept.
        if (ads == null || ads.size() == 0) {
            onError(11090000, "csj banner ad req suc  ,ad size = 0");
            return;
        }
        expressAd = ads.get(0);
        // This branch never calls the listener, so a cancelled request or a lost activity ends
        // silently.
        if (cancelled.get() || activityRef == null || activityRef.get() == null) {
            try {
                expressAd.destroy();
            } catch (Throwable throwable) {
            }
            return;
        } else {
            expressAd.setExpressInteractionListener(this);
            bannerAdapter = new CsjBannerAdapter(activityRef.get(), expressAd, reqInfo);
            // refreshTime is in seconds and the slide interval in milliseconds, so 30 becomes
            // 30000.
            expressAd.setSlideIntervalTime(refreshTime * 1000);
            expressAd.render();
        }
    }

    @Override
    public void onAdClicked(View view, int type) {
        bannerAdapter.notifyAdClick(view);
    }

    @Override
    public void onAdShow(View view, int type) {
        bannerAdapter.notifyAdShow();
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        if (requestListener != null) {
            // The SDK's message is replaced with fixed text; only the code is passed through.
            requestListener.onRequestFailed(code, "csj banner ad  render failed");
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        if (requestListener != null) {
            requestListener.onRequestSuccess(bannerAdapter);
        }
    }
}
