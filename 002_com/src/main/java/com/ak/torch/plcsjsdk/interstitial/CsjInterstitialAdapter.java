/*
 * Wraps a loaded interstitial express ad, starts its render as soon as it is constructed, and
 * records the render result for later display. The render callbacks set renderOk and release
 * renderLatch, a one-shot latch that other code can wait on. show resolves an activity and hands
 * this adapter to CsjInterstitialShowTask on a background thread. Click, show and dismiss events
 * from the ad are forwarded to the event listener, and dismissal also destroys the ad and sets
 * dismissed.
 */
package com.ak.torch.plcsjsdk.interstitial;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.base.threadpool.task.Task;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.ak.torch.plcsjsdk.CsjActionTypes;
import com.ak.torch.plcsjsdk.CsjDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class CsjInterstitialAdapter extends AbstractInterstitialAdapterImpl implements
        TTNativeExpressAd.AdInteractionListener {
    private final CsjDownloadListener downloadListener;
    final TTNativeExpressAd expressAd;
    private TorchCoreEventListener<IInterstitialAdapter> eventListener;
    private WeakReference<Activity> activityRef;
    /**
     * renderOk is written before the latch is released, so a thread that wakes from awaiting
     * renderLatch sees the render result.
     */
    boolean renderOk = false;

    boolean dismissed = false;
    /**
     * The count is 1: whichever render callback arrives first releases it, and a later countDown
     * has no effect.
     */
    final CountDownLatch renderLatch = new CountDownLatch(1);

    public CsjInterstitialAdapter(WeakReference<Activity> activityRef, final TTNativeExpressAd expressAd,
                                  final ReqInfo reqInfo) {
        super(expressAd, reqInfo);
        this.expressAd = expressAd;
        this.expressAd.setExpressInteractionListener(this);

        this.expressAd.render();
        this.activityRef = activityRef;

        downloadListener = new CsjDownloadListener(getTkBean());
        this.expressAd.setDownloadListener(downloadListener);
    }

    @Override
    public int getECPM() {
        try {
            Map mgr = expressAd.getMediaExtraInfo();
            // Same pricing rule as the banner adapter: a missing or non-Integer price, or one of 0
            // or below, yields -1.
            int price = (Integer) mgr.get("price");
            if (price <= 0) {
                return -1;
            } else {
                return price;
            }
        } catch (Exception e) {
            AkLogUtils.debug("csj get ecpm error : " + e);
            return -1;
        }
    }

    @Override
    public int getActionType() {
        // The action type comes from the ad's interaction type, mapped through CsjActionTypes.
        return CsjActionTypes.toActionType(expressAd.getInteractionType());
    }

    @Override
    public void show() {
        Activity activity = null;
        // With no stored reference, or one whose activity has been collected, the call only logs
        // and returns, and no listener is told.
        if (this.activityRef != null) {
            activity = this.activityRef.get();
        }
        if (activity == null) {
            AkLogUtils.debug("csj interstitial show " + " activity is null");
            return;
        }
        show(activity);
    }

    @Override
    public void show(Activity activity) {
        // Display work is scheduled on a background thread and this call returns at once; the task
        // receives this adapter and with it the render state.
        Task.callInBackground(new CsjInterstitialShowTask(this, activity));
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> listener) {
        downloadListener.bindListener(listener, this);
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> listener) {
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IInterstitialAdapter> listener) {
        eventListener = listener;
    }

    @Override
    public void onAdClicked(final View view, final int type) {
        if (eventListener != null) {
            eventListener.onAdClick(this, view, null, null);
        }
    }


    @Override
    public void onAdShow(final View view, final int type) {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(CsjInterstitialAdapter.this);
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AkLogUtils.debug("穿山甲 插屏 渲染失败：" + msg + "  code：" + code);
        renderOk = false;
        renderLatch.countDown();
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        AkLogUtils.debug("穿山甲 插屏渲染成功");
        renderOk = true;
        renderLatch.countDown();
    }

    @Override
    public void onAdDismiss() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
        expressAd.destroy();
        dismissed = true;
    }

    @Override
    public String getAdSourceIcon() {
        return "http://icons.example/d/jh/icon/csj.png";
    }

    @Override
    public String getAdSourceName() {
        return "穿山甲";
    }
}
