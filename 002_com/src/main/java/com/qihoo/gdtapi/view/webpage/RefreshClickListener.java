/*
 * Refresh button handler: reloads the page and resets the shared page state.
 */
package com.qihoo.gdtapi.view.webpage;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    private WebPageLayout layout;

    RefreshClickListener(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {

        if (layout.webView != null) { //使用state控制状态
            layout.webView.reload();
            // Status 5 with pending cleared; the reload's page start then moves it to 6, since it
            // is not 2.
            layout.state.status = 5;
            layout.state.pending = false;
        }
    }
}
