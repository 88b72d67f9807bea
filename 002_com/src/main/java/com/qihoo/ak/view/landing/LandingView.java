package com.qihoo.ak.view.landing;

import com.qihoo.ak.view.browser.BrowserLandingView;

/**
 * Landing page type 2: the ad's own landing page, full screen without the browser's title bar.
 */
public class LandingView extends BrowserLandingView {
    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}
