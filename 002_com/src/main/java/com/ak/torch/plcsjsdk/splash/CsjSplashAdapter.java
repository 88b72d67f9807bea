/*
 * Wraps a loaded splash ad from the ad SDK so the mediation layer can show it and receive its
 * events. The constructor registers this adapter as the ad's interaction listener and a
 * CsjDownloadListener as its download listener, so SDK callbacks arrive here. show attaches the
 * prebuilt ad view to a container and keeps that container, which the click and show callbacks
 * later pass on. Each callback goes to the render listener and then the event listener, skipping
 * whichever is unset.
 */
package com.ak.torch.plcsjsdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.ak.torch.plcsjsdk.CsjDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.Map;

final class CsjSplashAdapter extends AbstractRenderSplashAdapterImpl implements TTSplashAd.AdInteractionListener {

    private final TTSplashAd splashAd;
    /**
     * Relays SDK download callbacks to whatever download listener setDownloadListener binds later.
     */
    private final CsjDownloadListener adSource;
    private final View adView;
    /**
     * Null until show runs, so any click or show callback before that reports a null container.
     */
    private ViewGroup container;
    private RenderSplashAdEventListener renderListener;
    private TorchCoreEventListener<IRenderSplashAdapter> eventListener;

    CsjSplashAdapter(ReqInfo tkBean, TTSplashAd splashAd, View adView) {
        super(splashAd, tkBean);
        this.splashAd = splashAd;
        this.adView = adView;
        adSource = new CsjDownloadListener(getTkBean());
        this.splashAd.setDownloadListener(adSource);
        this.splashAd.setSplashInteractionListener(this);
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> downloadListener) {
        // The adapter itself is passed along so that download events identify this ad.
        adSource.bindListener(downloadListener, this);
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> videoListener) {

    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final int getECPM() {
        // Starting at -1 means a failed lookup falls through the catch and still returns -1.
        int price = -1;
        try {
            Map<String, Object> mediaExtraInfo = splashAd.getMediaExtraInfo();
            // A null map, or a missing key that unboxes null, throws, and so does a non-Integer
            // value; all of these land in the catch. A price of 0 or below is also reported as -1,
            // while 350 comes back as 350.
            price = (int) mediaExtraInfo.get("price");
            if (price <= 0) {
                return -1;
            }
        } catch (Exception e) {
            AkLogUtils.debug("csj get ecpm error ");
        }
        return price;
    }

    @Override
    public final void show(Activity activity) {
        // A finishing activity gets no view; the failure is reported when a render listener is set.
        if (activity.isFinishing()) {
            if (renderListener != null) {
                renderListener.onRenderFailure(11090000, "穿上甲渲染开屏View返回后，当前Activity正在销毁");
            }
            return;
        }
        // The window's content view becomes the container; show(ViewGroup) stores it and adds the
        // ad view there.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        show(viewGroup);
    }

    @Override
    public final void show(ViewGroup container) {
        this.container = container;
        // With no ad view nothing is added, but the container is still kept for the callbacks.
        if (adView != null) {
            container.addView(adView);
        }
    }


    @Override
    public final void setRenderSplashListener(RenderSplashAdEventListener listener) {
        this.renderListener = listener;
    }

    @Override
    public final void onAdSkip() {
        // Skipping and the countdown running out are both handled as a close.
        closeAd();
    }

    @Override
    public final void onAdTimeOver() {
        closeAd();
    }

    /**
     * The render listener is told first and the event listener second; either may be unset.
     */
    private void closeAd() {
        if (renderListener != null) {
            renderListener.onAdClose();
        }
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public final void onAdClicked(View view, int type) {
        if (renderListener != null) {
            renderListener.onAdClick(container);
        }
        if (eventListener != null) {
            eventListener.onAdClick(this, container, null, null);
        }
    }

    @Override
    public final void onAdShow(View view, int type) {
        if (renderListener != null) {
            renderListener.onAdShowed(container);
        }
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final int getActionType() {
        return -1;
    }

    @Override
    public final String getAdSourceIcon() {
        return "http://static.example/d/jh/icon/csj.png";
    }

    @Override
    public final String getAdSourceName() {
        return "穿山甲";
    }
}
