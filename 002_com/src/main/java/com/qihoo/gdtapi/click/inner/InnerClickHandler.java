package com.qihoo.gdtapi.click.inner;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.cache.AdFileCache;

/**
 * 打开落地页：宿主适配器优先，否则 SDK 自带的 LandingPage
 */
public enum InnerClickHandler {
    INSTANCE;

    private InnerUrlAdapter adapter;
    // kept: the launcher holds the only strong reference to the page params it hands over
    private final InnerUrlLauncher launcher = new InnerUrlLauncher();

    public void setAdapter(InnerUrlAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean handleClick(String adKey, String url) {
        AdInfo ad = AdFileCache.loadAd(adKey);
        String title = ad == null ? "" : ad.title;
        if (adapter != null && adapter.onOpenUrl(url, title)) {
            return true;
        }
        launcher.adKey = adKey;
        return launcher.onOpenUrl(url, title);
    }
}
