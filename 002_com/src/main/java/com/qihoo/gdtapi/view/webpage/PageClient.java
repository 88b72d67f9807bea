/*
 * Passes WebView page events on to the host WebPageLayout. A page start records the previous and
 * current URL, shows the progress bar and refreshes navigation. A page finish hides the bar,
 * strips the page margin and may fire PageFinishedListener. Main-frame load errors go to
 * host.handleLoadError, and URL loading decisions go to the host's listener. Both page callbacks
 * read and write host.state, whose status and pending fields decide whether a finish is reported.
 */
package com.qihoo.gdtapi.view.webpage;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.gdtapi.log.Logger2;

final class PageClient extends WebViewClient {
    /**
     * 所在宿主
     */
    final WebPageLayout host;

    PageClient(WebPageLayout layout) {
        host = layout;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        try {
            super.onPageFinished(view, url);

            if (host.progressBar != null) host.progressBar.setVisibility(View.GONE);

            //去掉网页的白边
            view.loadUrl("javascript:document.body.style.margin=0");

            host.updateNavigation();
            // Any status but 4 becomes 3, and the finish callback runs only if pending was set;
            // pending is cleared first, so a second finish does not repeat it.
            WebPageLayout.PageState state = host.state;
            WebPageLayout.PageCallback callback = new PageFinishedListener(this);
            // 有待处理的回调时只通知一次页面加载完成
            if (state.status != 4) {
                state.status = 3;
                if (state.pending) {
                    state.pending = false;
                    callback.call();
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            super.onPageStarted(view, url, favicon);
            // lastUrl keeps the URL that was current before this load.
            host.lastUrl = host.currentUrl;
            host.currentUrl = url;
            if (host.progressBar != null) host.progressBar.setVisibility(View.VISIBLE);
            host.updateNavigation();
            WebPageLayout.PageState state = host.state;
            // Status 2 is left as it is; any other status becomes 6 and pending is cleared.
            if (state.status != 2) {
                state.status = 6;
                state.pending = false;
            }

            host.listener.onPageStarted(url);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Fires for HTTP errors on any resource, not only the main page; only main page errors go
        // to handleLoadError.
        super.onReceivedHttpError(view, request, errorResponse);
        if (request.isForMainFrame()) host.handleLoadError();
    }


    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Main-frame errors go to the host instead of the default handling; sub-resource errors
        // take the default path.
        if (request.isForMainFrame()) {
            host.handleLoadError();
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        host.handleLoadError();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger2.dev("shouldOverrideUrlLoading==> old");
        // Returning true tells the WebView the URL was handled; false lets the WebView load it.
        return host.listener.shouldOverrideUrlLoading(url, false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger2.dev("shouldOverrideUrlLoading==> new");
        return host.listener.shouldOverrideUrlLoading(request, false);
    }
}
