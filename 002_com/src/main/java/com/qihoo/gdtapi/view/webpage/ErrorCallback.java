/*
 * A PageCallback that, when called, reports a page error to the owning layout's listener.
 */
package com.qihoo.gdtapi.view.webpage;

final class ErrorCallback implements WebPageLayout.PageCallback {

    private WebPageLayout layout;

    ErrorCallback(WebPageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void call() {
        layout.listener.onError();
    }
}
