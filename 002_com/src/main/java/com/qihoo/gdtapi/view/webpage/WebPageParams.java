package com.qihoo.gdtapi.view.webpage;

/**
 * Params for the web page
 */
public final class WebPageParams {
    /**
     * Address that WebPageLayout loads.
     */
    public String url;
    /**
     * Passed to WebPageLayout.setTitle.
     */
    public String title;
    public String adKey;
}
