/*
 * Lets the back key step back through the web view's history of the owning WebPageLayout and then
 * refreshes its navigation buttons.
 */
package com.qihoo.gdtapi.view.webpage;

import android.view.KeyEvent;
import android.view.View;

import com.qihoo.gdtapi.log.Logger2;

final class BackKeyListener implements View.OnKeyListener {
    private WebPageLayout layout;

    BackKeyListener(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        try {
            // Only the down event acts, so one press goes back one page; returning false otherwise
            // leaves the key to the system.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && layout.webView.canGoBack()) {
                    layout.webView.goBack(); //返回上一页面
                    layout.updateNavigation();
                    handled = true;
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return handled;
    }


}
