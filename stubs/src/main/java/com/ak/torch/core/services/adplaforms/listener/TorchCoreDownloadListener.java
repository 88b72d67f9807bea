/* Stand-in for the Torch ad-mediation core (the host of the com.ak.torch.pl* adapters): written from its callers. */
package com.ak.torch.core.services.adplaforms.listener;

public interface TorchCoreDownloadListener<T> {
    void onDownloadStart(T ad);

    void onDownloadProgress(T ad, int progress);

    void onDownloadPaused(T ad, int progress);

    void onDownloadContinued(T ad, int progress);

    void onDownloadFailed(T ad, int code, String msg);

    void onDownloadCanceled(T ad);

    void onDownloadCompleted(T ad);

    void onInstallCompleted(T ad, String packageName);
}
