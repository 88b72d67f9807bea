/*
 * Ad container that shows a WebPageLayout for the URL, ad key and title in WebPageParams and
 * routes the back key to it.
 */
package com.qihoo.gdtapi.view.webpage;

import android.view.KeyEvent;

import com.qihoo.gdtapi.ad.base.container.AbstractAdContainer;

public final class WebPageActivity extends AbstractAdContainer<WebPageParams> {

    private WebPageLayout pageLayout;

    @Override
    public void onCreate() {
        // Missing params leave nothing to show, so the activity closes at once.
        if (data == null) { // illegal params
            activity.finish();
            return;
        }

        WebPageLayout layout = new WebPageLayout(activity, data.url, data.adKey);
        pageLayout = layout;
        activity.setContentView(layout);
        layout.setTitle(data.title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        // Back is consumed on both down and up, but onBackPressed runs only on up, so one press
        // acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && pageLayout != null) {
                pageLayout.onBackPressed();
            }
            return true;
        } else {
            return super.onKeyDown(event);
        }
    }
}
