/*
 * Forwards a download started in the web page to the layout's listener, passing URL, content
 * disposition and MIME type and dropping user agent and content length.
 */
package com.qihoo.gdtapi.view.webpage;

import android.webkit.DownloadListener;

final class DownloadStartListener implements DownloadListener {

    private WebPageLayout layout;

    DownloadStartListener(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        layout.listener.onDownloadStart(url, contentDisposition, mimetype);
    }
}
