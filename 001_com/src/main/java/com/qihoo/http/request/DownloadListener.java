package com.qihoo.http.request;

public interface DownloadListener {
    void onDownloadBegin();

    void onDownloadProgress(int percent);

    void onDownloadSuccess();

    void onDownloadError(int code, String message);
}
