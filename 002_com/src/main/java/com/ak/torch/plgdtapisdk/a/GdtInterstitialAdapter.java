/*
 * Wraps one loaded InterstitialData as a Torch interstitial adapter and relays the GDT SDK's
 * download and interaction callbacks to the Torch listeners set on it. The constructor registers
 * the adapter as the data's download, event and video listener, so the SDK's callbacks arrive
 * here. Each relay checks its Torch listener for null, so events that arrive before the matching
 * setter is called are dropped. Showing goes back to the InterstitialData, using the activity that
 * the requester holds weakly.
 */
package com.ak.torch.plgdtapisdk.a;

import android.app.Activity;
import android.view.View;

import com.ak.torch.base.bean.ReqInfo;
import com.ak.torch.core.services.adplaforms.ad.IInterstitialAdapter;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreEventListener;
import com.ak.torch.core.services.adplaforms.listener.TorchCoreVideoListener;
import com.ak.torch.core.services.adplaforms.mediation.adapter.AbstractInterstitialAdapterImpl;
import com.qihoo.gdtapi.ad.listener.GdtApiDownloadListener;
import com.qihoo.gdtapi.ad.listener.GdtApiEventListener;
import com.qihoo.gdtapi.ad.listener.GdtApiVideoListener;
import com.qihoo.gdtapi.ad.response.InterstitialData;

import java.lang.ref.WeakReference;

public final class GdtInterstitialAdapter extends AbstractInterstitialAdapterImpl implements GdtApiDownloadListener, GdtApiEventListener, GdtApiVideoListener {

    private final InterstitialData interstitialData;
    /**
     * Comes from the requester when the ad loads. It must be non-null for show() with no
     * arguments, so setContext on the requester has to be called before loading.
     */
    private final WeakReference<Activity> activityRef;
    private TorchCoreEventListener<IInterstitialAdapter> eventListener;
    private TorchCoreDownloadListener<IInterstitialAdapter> downloadListener;

    public GdtInterstitialAdapter(ReqInfo reqInfo, InterstitialData interstitialData, WeakReference<Activity> activityRef) {
        super(interstitialData, reqInfo);
        this.activityRef = activityRef;
        this.interstitialData = interstitialData;
        this.interstitialData.setDownloadListener(this);
        this.interstitialData.setEventListener(this);
        this.interstitialData.setVideoListener(this);
    }

    @Override
    public final String getAdSourceName() {
        return interstitialData.getAkSourceName();
    }

    /**
     * No icon is provided; an empty string is returned rather than null.
     */
    @Override
    public final String getAdSourceIcon() {
        return "";
    }

    @Override
    public final int getECPM() {
        return interstitialData.getEcpm();
    }

    @Override
    public final int getActionType() {
        return interstitialData.getActionType();
    }

    @Override
    public final void show() {
        // If the activity has since been garbage-collected, get() yields null, and that null is
        // handed to the SDK.
        show(activityRef.get());
    }

    @Override
    public final void show(Activity activity) {
        interstitialData.onAdShow(activity);
    }

    @Override
    public final void setDownloadListener(TorchCoreDownloadListener<IInterstitialAdapter> downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public final void setEventListener(TorchCoreEventListener<IInterstitialAdapter> eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The listener is discarded, and the video callbacks below have empty bodies, so video events
     * from this ad are not relayed.
     */
    @Override
    public final void setVideoListener(TorchCoreVideoListener<IInterstitialAdapter> listener) {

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
     * Only the completion is relayed; the path string from the SDK is not forwarded.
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
     * The pause and continue relays pass a fixed 3, since the SDK callback supplies no value.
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
     * onReady has nothing to relay and is left empty.
     */
    @Override
    public final void onReady() {

    }

    @Override
    public final void onAdShow(View view) {
        if (eventListener != null) {
            eventListener.onAdSourceAdShow(this);
        }
    }

    @Override
    public final void onAdClick(View view) {
        // The clicked view is passed through; the last two arguments of the Torch click callback
        // are always null here.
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

    @Override
    public final void onVideoLoad() {

    }

    @Override
    public final void onVideoError(int code, String msg) {

    }

    @Override
    public final void onVideoStart(int i) {

    }

    @Override
    public final void onVideoPaused(int i) {

    }

    @Override
    public final void onVideoContinue(int i) {

    }

    @Override
    public final void onVideoCompleted(int i) {

    }
}
