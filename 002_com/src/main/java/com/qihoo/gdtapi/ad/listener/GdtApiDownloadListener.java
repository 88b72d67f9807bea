/*
 * Download lifecycle callbacks: ready, start, integer progress, pause, cancel, continue, install
 * with a package name, failure with code and message, and completion.
 */
package com.qihoo.gdtapi.ad.listener;

public interface GdtApiDownloadListener {

    void onReady();

    void onStart();

    void onProgress(int progress);

    void onPause();

    void onCancel();

    void onContinued();

    void onInstall(String packageName);

    void onFailed(int code, String message);

    void onCompleted(String eventInfo);

}
