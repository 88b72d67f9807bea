/*
 * Chrome client for WebPageLayout. It mirrors load progress on the progress bar, supplies a
 * placeholder video poster, and treats an error-looking page title as a load failure.
 */
package com.qihoo.gdtapi.view.webpage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.qihoo.gdtapi.log.Logger2;

final class ProgressChromeClient extends WebChromeClient {

    private WebPageLayout layout;

    ProgressChromeClient(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);

        if (layout.progressBar != null) {
            layout.progressBar.setProgress(progress);
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap poster = super.getDefaultVideoPoster();
        Logger2.debug("getDefaultVideoPoster:" + poster);
        if (poster == null) {
            // A blank 50 by 50 bitmap stands in when the platform gives no poster.
            poster = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        }
        return poster;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The match ignores case: a title such as "404 Error" becomes "404 error", contains
        // "error" and triggers the error handling.
        if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
            layout.handleLoadError();
        }
    }
}
