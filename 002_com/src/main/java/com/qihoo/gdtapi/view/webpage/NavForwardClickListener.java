/*
 * Forward button handler: moves the web view forward one page when its history allows; otherwise
 * the click does nothing.
 */
package com.qihoo.gdtapi.view.webpage;

import android.view.View;

final class NavForwardClickListener implements View.OnClickListener {

    private WebPageLayout layout;

    NavForwardClickListener(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.webView != null && layout.webView.canGoForward()) {
            layout.webView.goForward();
        }
    }
}
