package com.ak.torch.plcsjsdk;

import com.ak.torch.core.services.adplaforms.listener.TorchCoreDownloadListener;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Registered once with a CSJ ad; passes its app-download progress on to the core's download listener
 * bound later, with the adapter as the ad.
 */
public final class CsjDownloadListener implements TTAppDownloadListener {
    private TorchCoreDownloadListener<Object> listener;
    private Object adapter;
    private boolean started;

    public CsjDownloadListener(Object tkBean) {
    }

    @SuppressWarnings("unchecked")
    public <T> void bindListener(TorchCoreDownloadListener<T> listener, T adapter) {
        this.listener = (TorchCoreDownloadListener<Object>) listener;
        this.adapter = adapter;
    }

    private static int percent(long total, long current) {
        return total > 0 ? (int) (current * 100 / total) : 0;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (listener == null) return;
        if (!started) {
            started = true;
            listener.onDownloadStart(adapter);
        }
        listener.onDownloadProgress(adapter, percent(totalBytes, currBytes));
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) listener.onDownloadPaused(adapter, percent(totalBytes, currBytes));
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        if (listener != null) listener.onDownloadFailed(adapter, percent(totalBytes, currBytes), "csj download failed");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        if (listener != null) listener.onDownloadCompleted(adapter);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        if (listener != null) listener.onInstallCompleted(adapter, appName);
    }
}
