/*
 * Decides which navigations and downloads of a landing-page WebView go to ClickHandler, keyed by
 * the landing URL given at construction. Navigations without a user gesture are handed to
 * ClickHandler.handleClick, while gesture ones load normally. Download requests must pass
 * ClickHandler.shouldDownload before reaching downloadApk. It also tracks the current and previous
 * page URLs and when the page last finished loading or resumed.
 */
package com.qihoo.gdtapi.click.inner;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;

import com.qihoo.gdtapi.cache.AdFileCache;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.utils.ClickHandler;

/**
 * 落地页内的跳转与下载处理：非手势触发的跳转交给点击处理
 */
public final class InnerActionHandler implements InnerActionUtil {
    private String url;
    private AdInfo adInfo;
    private String previousUrl = "";      //页面的前一页
    private String currentUrl = "";       //当前页面
    private long lastActiveTime;
    private boolean firstResume=true;


    public InnerActionHandler(String url) {
        this.url = url;
        if(!TextUtils.isEmpty(url)){
            // adInfo stays null when the URL is null or empty.
            adInfo = AdFileCache.loadAd(url);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(String url, boolean hasGesture) {
        // Returning false lets the WebView load the URL itself; without a gesture, the result of
        // handleClick decides.
        if (!hasGesture) {
            return ClickHandler.handleClick(this.url, url);
        }
        return false;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebResourceRequest request, boolean hasGesture) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (!hasGesture) {
            String url = request.getUrl().toString();
            return ClickHandler.handleClick(this.url, url);

        }
        return false;
    }

    @Override
    public final void onPageFinished() {
        lastActiveTime = System.currentTimeMillis();
        if (adInfo == null) {

        }
    }


    @Override
    public final void onPageStarted(String url) {
        // Shifts the old current URL into previousUrl, so after pages A then B, previousUrl is A
        // and currentUrl is B.
        this.previousUrl = this.currentUrl;
        this.currentUrl = url;
    }
    @Override
    public final void onError() {
        if (adInfo == null) {

        }
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition) {
        // Null or empty download URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            if (!ClickHandler.shouldDownload(url, userAgent, contentDisposition)) {
                return;
            }
            ClickHandler.downloadApk(this.url, url);
        }
    }

    @Override
    public final void loadUrl(String url) {

        if (adInfo == null) {

        }
    }

    @Override
    public final void onResume() {
        // The first onResume does not refresh lastActiveTime; every later one does.
        if (!firstResume) {
            lastActiveTime = System.currentTimeMillis();
        }
        firstResume = false;
    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final void onPause() {


    }
}
