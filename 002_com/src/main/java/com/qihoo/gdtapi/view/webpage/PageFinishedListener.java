/*
 * A PageCallback that stamps the host's loadFinishedTime with the current time and then reports
 * the finished page to the host's listener.
 */
package com.qihoo.gdtapi.view.webpage;

final class PageFinishedListener implements WebPageLayout.PageCallback {

    private PageClient client;

    PageFinishedListener(PageClient client) {
        this.client = client;
    }

    @Override
    public void call() {
        client.host.loadFinishedTime = System.currentTimeMillis();
        client.host.listener.onPageFinished();
    }
}
