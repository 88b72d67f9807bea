package com.ak.torch.plgdtsdk.splash;

import com.ak.torch.plgdtsdk.nativeunified.GdtUnifiedAdapter;
import android.app.Activity;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IRenderSplashAdapter;
import com.ak.torch.core.services.adplaforms.listener.RenderSplashAdEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractRenderSplashAdapterImpl;
import com.qq.e.ads.splash.SplashAD;

/**
 * A fetched GDT splash as the core sees it: shows into the host's container and passes on the
 * events SplashAdRequester.SplashListener receives.
 */
final class SplashAdapter extends AbstractRenderSplashAdapterImpl {
    private final SplashAD splashAD;
    private ViewGroup container;
    private RenderSplashAdEventListener renderListener;
    private TorchCoreEventListener<IRenderSplashAdapter> eventListener;

    SplashAdapter(SplashAD splashAD, ReqInfo reqInfo) {
        super(splashAD, reqInfo);
        this.splashAD = splashAD;
    }

    void notifyClicked() {
        if (renderListener != null) renderListener.onAdClick(container);
        if (eventListener != null) eventListener.onAdClick(this, container, null, null);
    }

    void notifyDismissed() {
        if (renderListener != null) renderListener.onAdClose();
        if (eventListener != null) eventListener.onAdClose(this);
    }

    void notifyPresented() {
        if (renderListener != null) renderListener.onAdShowed(container);
        if (eventListener != null) eventListener.onAdSourceAdShow(this);
    }

    @Override
    public void show(Activity activity) {
        show((ViewGroup) activity.findViewById(android.R.id.content));
    }

    @Override
    public void show(ViewGroup container) {
        this.container = container;
        splashAD.showAd(container);
    }

    @Override
    public void setRenderSplashListener(RenderSplashAdEventListener listener) {
        renderListener = listener;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IRenderSplashAdapter> listener) {
        eventListener = listener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IRenderSplashAdapter> listener) {
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IRenderSplashAdapter> listener) {
    }

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public String getAdSourceIcon() {
        return GdtUnifiedAdapter.AD_SOURCE_ICON;
    }

    @Override
    public String getAdSourceName() {
        return "腾讯广告";
    }
}
