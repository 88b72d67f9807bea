/*
 * WebViewClient subclass whose one method loads the given URL into the passed WebView and returns
 * true.
 */
package com.tortatix.mini.kof97;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义一个WebViewClient
 *
 *
 */
public class LedoWebViewClient extends WebViewClient{

    public boolean shouldOverViewUrlLoading(WebView view, String url) {
        /**
         * 所有打开网页都在WebView控件中显示
         */

        view.loadUrl(url);
        return true;
    }
}
