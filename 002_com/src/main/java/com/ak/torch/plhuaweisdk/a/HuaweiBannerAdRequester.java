/*
 * Loads one Huawei banner for the mediation layer. onInit, setActivity, setAdWith and
 * setRefreshTime store the request state. request() then runs HuaweiBannerInitCallable on the UI
 * thread and continues with HuaweiBannerContinueTask, each given this requester. The static
 * loadBanner builds the BannerView, attaches a HuaweiBannerViewAdListener and loads it. The shared
 * cancelled flag lets the view be destroyed whether cancel() comes before or after the view
 * exists.
 */
package com.ak.torch.plhuaweisdk.a;

import android.app.Activity;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.listener.AdRequestListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.ak.torch.core.services.adplaforms.mediation.service.AbstractBannerAdRequesterServiceImpl;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HuaweiBannerAdRequester extends AbstractBannerAdRequesterServiceImpl {

    /**
     * These fields are package-private; the static loadBanner reads and sets them through the
     * requester passed to it.
     */
    BannerView bannerView;
    WeakReference<Activity> activityRef;              //activity ref
    HuaweiBannerAdapter adapter = null;        //ad object
    int adWidth;
    int refreshTime;
    ReqInfo reqInfo;                   //request info
    AdRequestListener<AbstractBannerAdapterImpl> listener;         //request listener
    /**
     * Atomic so that a cancel() made on another thread is seen by loadBanner on the UI thread.
     */
    final AtomicBoolean cancelled = new AtomicBoolean(false);   //cancel flag

    @Override
    protected void onInit(ReqInfo reqInfo, AdRequestListener<AbstractBannerAdapterImpl> listener) {
        this.reqInfo = reqInfo;
        this.listener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setAdWith(int adWith) {
        adWidth = adWith;
    }

    @Override
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    @Override
    public void request() {
        AkLogUtils.debug("HuaWeiSdkBannerAdRequesterServiceImpl need request");   //request huawei sdk
        Task.callonUIThread(new HuaweiBannerInitCallable(this))
                .continueWith(new HuaweiBannerContinueTask(this));
    }

    @Override
    public void cancel() {
        // The flag is set before the destroy attempt; if bannerView does not exist yet, loadBanner
        // sees the flag after loading and destroys it there.
        cancelled.set(true);

        try {
            if (bannerView != null)
                bannerView.destroy();
        } catch (Throwable th) {
            //ignore
        }
    }

    static void loadBanner(HuaweiBannerAdRequester requester) {
        // The activity is held weakly; if it has been collected, get() returns null and that null
        // goes to the BannerView constructor.
        requester.bannerView = new BannerView(requester.activityRef.get());
        // refreshTime is in seconds, which is the unit setBannerRefresh takes.
        requester.bannerView.setBannerRefresh(requester.refreshTime);   //seconds
        requester.bannerView.setAdId(requester.reqInfo.getPlSpace().plSpaceId);
        requester.bannerView.setAdListener(new HuaweiBannerViewAdListener(requester));
        // Uses the fixed 360x57 size; HuaweiBannerAdapter.getView scales the view height from the
        // stored width with the same ratio.
        requester.bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
        AdParam adParam = new AdParam.Builder().build();
        requester.bannerView.loadAd(adParam);

        //cancelled while loading
        if (requester.cancelled.get()) {
            // This check runs after loadAd, so a cancel that came while cancel() had no view to
            // destroy still tears the view down.
            try {
                if (requester.bannerView != null)
                    requester.bannerView.destroy();
            } catch (Throwable th) {
                //ignore
            }
        }
    }

    /**
     * Uses the same id, 10, as HuaweiAdSourceInitServiceImpl.getAdSourceId.
     */
    @Override
    protected int getAdSourceId() {
        return 10;
    }
}
