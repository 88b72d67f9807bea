/*
 * Requests one banner ad from the ad SDK and turns the SDK's callbacks into events for the
 * mediation layer. The caller sets the activity, width and refresh time and calls onInit, then
 * calls request(), which chains BannerPrepareTask and then BannerViewTask. Both tasks get this
 * object, and BannerViewTask reads these package-private fields and stores the view it creates.
 * This requester is the view's listener: the first receive or no-ad callback settles the request,
 * and later show, click, close and leave-app callbacks go to the BannerEventHandler made on
 * success.
 */
package com.ak.torch.plgdtsdk.banner;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractBannerAdRequesterServiceImpl;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 广点通横幅适配器
 * </p>
 */
public final class GdtBannerRequester extends AbstractBannerAdRequesterServiceImpl implements
        UnifiedBannerADListener {
    /**
     * Starts as an empty weak reference, so BannerViewTask sees a null activity and fails if
     * setActivity was never called.
     */
    WeakReference<Activity> activityRef = new WeakReference<Activity>(null);
    int adWidth = 0;
    int refreshTime;
    ReqInfo reqInfo;
    AdRequestListener<AbstractBannerAdapterImpl> listener;
    UnifiedBannerView bannerView;
    private BannerEventHandler eventHandler;
    /**
     * Flipped by whichever of onADReceive or onNoAD comes first, so the listener hears only one
     * success or failure per requester.
     */
    private final AtomicBoolean loaded = new AtomicBoolean(false);

    @Override
    protected int getAdSourceId() {
        return 6;
    }

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractBannerAdapterImpl> listener) {
        this.listener = listener;
        this.reqInfo = reqInfo;
    }

    @Override
    public void setActivity(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public void setAdWith(int adWidth) {
        this.adWidth = adWidth;
    }

    @Override
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    public void request() {
        Task.callonUIThread(new BannerPrepareTask(this))
                .continueWith(new BannerViewTask(this));
    }

    @Override
    public void cancel() {
        // Errors from destroy are swallowed, so cancelling does not throw to the caller.
        if (bannerView != null) {
            try {
                bannerView.destroy();
            } catch (Throwable t) {
                // ignored.
            }
        }
    }

    @Override
    public void onADLeftApplication() {
        if (eventHandler != null) {
            eventHandler.onAdLeftApplication();
        }
    }

    @Override
    public void onADReceive() {
        // With refresh on, the view reports each new creative through onADReceive. The first call
        // creates the event handler and reports success, and later calls are passed on as
        // refreshes. If onNoAD came first, the flag is already set and the handler is still null,
        // so nothing happens.
        if (loaded.compareAndSet(false,true)) {
            eventHandler = new BannerEventHandler(bannerView, reqInfo);
            listener.onRequestSuccess(eventHandler);
        } else if(eventHandler != null) {
            eventHandler.onAdRefresh();
        }
    }

    @Override
    public void onNoAD(AdError error) {
        if (loaded.compareAndSet(false,true)) {
            AkLogUtils.debug("广点通 banner 请求失败");
            listener.onRequestFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADExposure() {
        if (eventHandler != null) {
            eventHandler.onAdShow();
        }
    }

    @Override
    public void onADClosed() {
        if (eventHandler != null) {
            eventHandler.onAdClose();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void onADClicked() {
        if (eventHandler != null) {
            eventHandler.onAdClick();
        }
    }

    @Override
    public void onADCloseOverlay() {
    }
}
