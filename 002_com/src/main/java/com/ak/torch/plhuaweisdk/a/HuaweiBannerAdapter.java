/*
 * Wraps a loaded Huawei BannerView as the mediation layer's banner adapter. The setters store an
 * event listener and a special-function listener. The notify methods forward a click, a leave-app
 * and a close to those listeners, and do nothing while the matching listener is null. getView
 * resizes the banner to the requested width before returning it.
 */
package com.ak.torch.plhuaweisdk.a;

import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IBannerAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreSpecialFunListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractBannerAdapterImpl;
import com.huawei.hms.ads.banner.BannerView;

public final class HuaweiBannerAdapter extends AbstractBannerAdapterImpl {

    private final BannerView bannerView;
    private final int adWidth;

    /**
     * Both stay null until their setters are called; the video and download listeners passed in
     * are ignored.
     */
    private TorchCoreEventListener<IBannerAdapter> eventListener;
    private TorchCoreSpecialFunListener<IBannerAdapter> specialFunListener;

    public HuaweiBannerAdapter(BannerView bannerView, ReqInfo reqInfo, int adWidth) {
        super(bannerView, reqInfo);

        this.bannerView = bannerView;
        this.adWidth = adWidth;
    }

    /**
     * Reports the banner view itself as the clicked view, with the last two arguments null.
     */
    public void notifyAdClick() {
        if (eventListener != null) {
            eventListener.onAdClick(this, bannerView, null, null);
        }
    }

    public void notifyLeaveApp() {
        if (specialFunListener != null) {
            specialFunListener.onLeaveApp(this);
        }
    }

    public void notifyAdClose() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public String getAdSourceName() {
        return "华为";
    }

    @Override
    public String getAdSourceIcon() {
        return "";
    }

    @Override
    public int getECPM() {
        // Returns -1 for eCPM, and getActionType also returns -1.
        return -1;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IBannerAdapter> listener) {
        this.eventListener = listener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IBannerAdapter> listener) {
        //无需实现
    }

    @Override
    public void setTorchCoreSpecialFunListener(TorchCoreSpecialFunListener<IBannerAdapter> listener) {
        this.specialFunListener = listener;
    }

    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IBannerAdapter> listener) {
        //无需实现
    }

    @Override
    public int getActionType() {
        return -1;
    }

    @Override
    public View getView() {
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        // The height keeps the 360:57 ratio of BANNER_SIZE_360_57, and the float result is
        // truncated. For example, width 720 gives 720/360*57 = 114, and width 100 gives 15.83,
        // which becomes 15.
        int adHeight = (int) (adWidth / 360f * 57);
        // When layout params already exist, they are reused, so any other fields already set on
        // them are kept; only the width and height are overwritten.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(adWidth, adHeight);
        } else {
            lp.width = adWidth;
            lp.height = adHeight;
        }
        bannerView.setLayoutParams(lp);
        return bannerView;
    }
}
