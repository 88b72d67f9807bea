/*
 * Back button handler: steps back in the web view's history when it can, and otherwise, including
 * when webView is null, closes the layout.
 */
package com.qihoo.gdtapi.view.webpage;

import android.view.View;

final class NavBackClickListener implements View.OnClickListener {

    private WebPageLayout layout;

    NavBackClickListener(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.webView != null && layout.webView.canGoBack()) {
            layout.webView.goBack();
        } else {
            layout.close();
        }
    }
}
