package com.qihoo.gdtapi.precache;

import java.io.File;
import java.util.List;

/**
 * 一次下载的结果交给同一资源的所有等待者
 */
final class DownloadListener implements PreloadListener {
    private final ResourceDownloader downloader;

    DownloadListener(ResourceDownloader downloader) {
        this.downloader = downloader;
    }

    private List<PreloadListener> take(String key) {
        synchronized (downloader) {
            return downloader.listenersByKey.remove(key);
        }
    }

    @Override
    public void onFileReady(String key, File file) {
        List<PreloadListener> listeners = take(key);
        if (listeners != null) {
            for (PreloadListener l : listeners) {
                l.onFileReady(key, file);
            }
        }
    }

    @Override
    public void onError(String key, String err) {
        List<PreloadListener> listeners = take(key);
        if (listeners != null) {
            for (PreloadListener l : listeners) {
                l.onError(key, err);
            }
        }
    }
}
