/*
 * Wraps one ExpressData item from a template ad response as a Torch express adapter and relays the
 * GDT SDK's render, interaction, video and download callbacks to Torch listeners. The constructor
 * registers the adapter as the data's download, event and video listener. render(activity) lets
 * the ExpressData build the view, and success or failure comes back through onRenderSuccess or
 * onRenderFailed. Each relay checks its own Torch listener for null, so callbacks that arrive
 * before the matching setter is called are dropped.
 */
package com.ak.torch.plgdtapisdk.b;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IExpressAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreRenderListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractExpressAdapterImpl;
import com.qihoo.gdtapi.ad.listener.ExpressEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.response.ExpressData;

public final class GdtExpressAdapter extends AbstractExpressAdapterImpl implements ExpressEventListener, GdtApiDownloadListener, GdtApiVideoListener {

    /**
     * The single data object this adapter represents; render and the getters all read from it.
     */
    private final ExpressData expressData;
    private TorchCoreRenderListener<IExpressAdapter> renderListener;
    private TorchCoreEventListener<IExpressAdapter> eventListener;
    private TorchCoreVideoListener<IExpressAdapter> videoListener;
    private TorchCoreDownloadListener<IExpressAdapter> downloadListener;

    /**
     * index is the item's position in the list the requester received. It is passed to the base
     * class along with the data and the request info.
     */
    public GdtExpressAdapter(ReqInfo reqInfo, ExpressData expressData, int index) {
        super(expressData, reqInfo, index);
        this.expressData = expressData;
        this.expressData.setDownloadListener(this);
        this.expressData.setEventListener(this);
        this.expressData.setVideoListener(this);
    }

    @Override
    public final View render(Activity activity) {
        // The view comes straight from the SDK. The render listener hears the outcome only through
        // onRenderSuccess or onRenderFailed.
        return expressData.render(activity);
    }

    @Override
    public final void setRenderListener(TorchCoreRenderListener<IExpressAdapter> renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public final void setVideoListener(TorchCoreVideoListener<IExpressAdapter> videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IExpressAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IExpressAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public final int getECPM() {
        return expressData.getEcpm();
    }

    @Override
    public final String getAdSourceName() {
        return expressData.getAkSourceName();
    }

    /**
     * Always returns -1 here, whereas the interstitial adapter asks its data for the action type.
     */
    @Override
    public final int getActionType() {
        return -1;
    }

    /**
     * No icon is available; an empty string is returned rather than null.
     */
    @Override
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    public final void onStart() {
        if (downloadListener != null) {
            downloadListener.onDownloadStart(this);
        }
    }

    @Override
    public final void onProgress(int i) {
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(this, i);
        }
    }

    /**
     * Only the completion is relayed; the path string from the SDK is dropped.
     */
    @Override
    public final void onCompleted(String s) {
        if (downloadListener != null) {
            downloadListener.onDownloadCompleted(this);
        }
    }

    @Override
    public final void onFailed(int i, String s) {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed(this, i, s);
        }
    }

    @Override
    public final void onCancel() {
        if (downloadListener != null) {
            downloadListener.onDownloadCanceled(this);
        }
    }

    /**
     * Pause and continue both report a fixed 3 to Torch, since the SDK callback supplies no value.
     */
    @Override
    public final void onPause() {
        if (downloadListener != null) {
            downloadListener.onDownloadPaused(this, 3);
        }
    }

    @Override
    public final void onContinued() {
        if (downloadListener != null) {
            downloadListener.onDownloadContinued(this, 3);
        }
    }

    @Override
    public final void onInstall(String packageName) {
        if (downloadListener != null) {
            downloadListener.onInstallCompleted(this, packageName);
        }
    }

    /**
     * Nothing is relayed for onReady.
     */
    @Override
    public final void onReady() {

    }

    @Override
    public final void onRenderSuccess(View view) {
        // The view rendered by the SDK is handed on together with this adapter.
        if (renderListener != null) {
            renderListener.onAdRenderSuccess(this, view);
        }
    }

    @Override
    public final void onRenderFailed(int i, String s) {
        if (renderListener != null) {
            renderListener.onAdRenderFailed(this, i, s);
        }
    }

    @Override
    public final void onAdShow(View view) {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final void onAdClick(View view) {
        // The Torch click callback takes two more arguments, and this adapter always passes null
        // for both.
        if (eventListener != null) {
            eventListener.onAdClick(this, view, null, null);
        }
    }

    @Override
    public final void onAdClose(View view) {
        if (eventListener != null) {
            eventListener.onAdClose(this);
        }
    }

    /**
     * Each video callback is forwarded with this adapter added as the source; the int argument is
     * passed through unchanged.
     */
    @Override
    public final void onVideoLoad() {
        if (videoListener != null) {
            videoListener.onVideoLoad(this);
        }
    }

    @Override
    public final void onVideoError(int code, String msg) {
        if (videoListener != null) {
            videoListener.onVideoError(this, code, msg);
        }
    }

    @Override
    public final void onVideoStart(int i) {
        if (videoListener != null) {
            videoListener.onVideoStart(this, i);
        }
    }

    @Override
    public final void onVideoPaused(int i) {
        if (videoListener != null) {
            videoListener.onVideoPaused(this, i);
        }
    }

    @Override
    public final void onVideoContinue(int i) {
        if (videoListener != null) {
            videoListener.onVideoContinue(this, i);
        }
    }

    @Override
    public final void onVideoCompleted(int i) {
        if (videoListener != null) {
            videoListener.onVideoCompleted(this, i);
        }
    }

}
