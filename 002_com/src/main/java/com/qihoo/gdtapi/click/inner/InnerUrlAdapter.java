/*
 * Hook for opening a URL with an ad title; returns whether the URL was handled.
 */
package com.qihoo.gdtapi.click.inner;

public interface InnerUrlAdapter {
    boolean onOpenUrl(String url, String adTitle);
}
