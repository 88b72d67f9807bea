package com.qihoo.gdtapi.net;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.network.HttpCallback;
import com.qihoo.gdtapi.network.HttpTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上报请求（点击、曝光）：后台 GET，结果交给回调
 */
public class HttpRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final AdInfo adInfo;
    private final String url;
    private HttpCallback callback;

    public HttpRequest(AdInfo adInfo, String url) {
        this.adInfo = adInfo;
        this.url = url;
    }

    public HttpRequest setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        HttpTask task = new HttpTask(new com.qihoo.gdtapi.network.HttpRequest(url, "").setTag(adInfo == null ? "" : adInfo.adId));
        task.setCallback(callback);
        EXECUTOR.execute(task);
    }
}
