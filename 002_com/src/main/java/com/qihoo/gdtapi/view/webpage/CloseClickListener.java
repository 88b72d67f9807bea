/*
 * Closes the owning WebPageLayout on click, but only while its webView field is set.
 */
package com.qihoo.gdtapi.view.webpage;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    private WebPageLayout layout;

    CloseClickListener(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View view) {
        if (layout.webView != null) {
            layout.close();
        }
    }
}
