/*
 * Wraps one template ad data object from the ad SDK as an express ad for the mediation layer. The
 * constructor registers the adapter as that object's ad-event and media listener, so the SDK's
 * exposure, click, close, render and video callbacks arrive here. Each one is forwarded to the
 * event, render or video listener the caller has set, and skipped while that listener is null.
 * render asks the SDK to render and returns its ad view, and the outcome comes back later through
 * onRenderSuccess or onRenderFail.
 */
package com.ak.torch.plgdtsdk.express;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.ak.torch.plgdtsdk.EcpmLevelHelper;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;

/**
 * <p>
 * 广点通模板广告
 * </p>
 */
public final class GdtExpressAdapter extends AbstractExpressAdapterImpl implements AdEventListener,
        MediaEventListener {
    private final NativeExpressADData2 nativeData;

    private TorchCoreEventListener<IExpressAdapter> eventListener;
    private TorchCoreRenderListener<IExpressAdapter> renderListener;
    private TorchCoreVideoListener<IExpressAdapter> videoListener;

    public GdtExpressAdapter(ReqInfo reqInfo, NativeExpressADData2 nativeExpressADData2, int index) {
        super(nativeExpressADData2, reqInfo, index);
        this.nativeData = nativeExpressADData2;
        nativeExpressADData2.setAdEventListener(this);
        nativeExpressADData2.setMediaListener(this);
    }

    @Override
    public void onVideoStart() {
        if (videoListener != null) {
            // The SDK callback carries no playback position, so 0 is passed. The pause and
            // complete events do the same.
            videoListener.onVideoStart(this, 0);
        }
    }

    @Override
    public void onVideoError() {
        if (videoListener != null) {
            // The SDK callback gives no details, so fixed values are passed: 0 and an empty
            // string.
            videoListener.onVideoError(this, 0, "");
        }
    }

    /**
     * Download events are not forwarded, and the listener given here is not stored.
     */
    @Override
    public void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> listener) {
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, 0);
        }
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoCache() {
    }

    @Override
    public void onVideoComplete() {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, 0);
        }
    }

    @Override
    public void onExposed() {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public void onClick() {
        if (eventListener != null) {
            // Only the adapter is passed; the three other click arguments are null.
            eventListener.onAdClick(this, null, null, null);
        }
    }

    @Override
    public void onRenderSuccess() {
        if (renderListener != null) {
            renderListener.onAdRenderSuccess(this, nativeData.getAdView());
        }
    }

    @Override
    public View render(Activity activity) {
        nativeData.render();
        // The view is returned right after render() is called. Whether rendering worked arrives
        // separately through onRenderSuccess or onRenderFail.
        return nativeData.getAdView();
    }

    @Override
    public void onAdClosed() {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    @Override
    public void setRenderListener(TorchCoreRenderListener<IExpressAdapter> listener) {
        this.renderListener = listener;
    }

    @Override
    public void setVideoListener(TorchCoreVideoListener<IExpressAdapter> listener) {
        this.videoListener = listener;
    }

    @Override
    public void setEventListener(TorchCoreEventListener<IExpressAdapter> listener) {
        this.eventListener = listener;
    }

    @Override
    public int getECPM() {
        // The SDK's eCPM level is mapped to a value through EcpmLevelHelper, using the eCpmLevels
        // table configured on the request's placement.
        return EcpmLevelHelper.getEcpmByLevel(mReqInfo.getPlSpace().eCpmLevels,
                nativeData.getECPMLevel());
    }

    @Override public String getAdSourceIcon() {
        return "http://img.cdn.example/d/jh_gdt/jh_gdt.png";
    }

    @Override public String getAdSourceName() {
        return "腾讯广告";
    }

    @Override public int getActionType() {
        return -1;
    }

    @Override
    public void onRenderFail() {
        if (renderListener != null) {
            renderListener.onAdRenderFailed(this, 0, "render failed");
        }
    }
}
