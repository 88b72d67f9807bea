/*
 * Callback contract between a landing-page WebView host and its handler. The two
 * shouldOverrideUrlLoading overloads cover the request-object and string URL forms, alongside
 * page, download and lifecycle events.
 */
package com.qihoo.gdtapi.click.inner;

import android.webkit.WebResourceRequest;

public interface InnerActionUtil {

    boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean hasGesture);

    boolean shouldOverrideUrlLoading(String url, boolean hasGesture);

    void onPageFinished();

    void onDownloadStart(String url, String userAgent, String contentDisposition);

    void onPageStarted(String url);

    void onError();

    void loadUrl(String url);

    void onResume();

    void onDestroy();

    void onPause();
}
