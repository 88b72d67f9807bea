package com.ak.torch.plgdtsdk.banner;

import com.ak.torch.plgdtsdk.nativeunified.GdtUnifiedAdapter;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.base.log.AkLogUtils;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * The GDT banner as the core sees it; GdtBannerRequester forwards the banner's events here.
 */
final class BannerEventHandler extends AbstractBannerAdapterImpl {
    private final UnifiedBannerView bannerView;
    private TorchCoreEventListener<IBannerAdapter> eventListener;
    private TorchCoreSpecialFunListener<IBannerAdapter> specialFunListener;

    BannerEventHandler(UnifiedBannerView bannerView, ReqInfo reqInfo) {
        super(bannerView, reqInfo);
        this.bannerView = bannerView;
    }

    void onAdLeftApplication() {
        if (specialFunListener != null) {
            specialFunListener.onLeaveApp(this);
        }
    }

    void onAdRefresh() {
        AkLogUtils.debug("gdt sdk banner refreshed");
    }

    void onAdShow() {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    void onAdClose() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    void onAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(this, bannerView, null, null);
        }
    }

    @Override
    public View getView() {
        return bannerView;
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

    @Override
    public void setEventListener(TorchCoreEventListener<IBannerAdapter> listener) {
        eventListener = listener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IBannerAdapter> listener) {
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IBannerAdapter> listener) {
    }

    @Override
    public void setTorchCoreSpecialFunListener(TorchCoreSpecialFunListener<IBannerAdapter> listener) {
        specialFunListener = listener;
    }
}
