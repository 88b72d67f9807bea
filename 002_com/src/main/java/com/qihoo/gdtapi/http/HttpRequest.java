package com.qihoo.gdtapi.http;

import android.net.Uri;

import com.qihoo.gdtapi.constants.NetConstants;
import com.qihoo.gdtapi.factory.SdkFactory;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.request.AdRequestInfo;

/**
 * 广告请求：GET url?app_key=&ad_space_id=&ad_type=&ad_count=&dp_open=&sdk_version=&package_name=
 */
public class HttpRequest {
    final String url;
    final int readTimeout;
    final int connectTimeout;
    final AdRequestInfo requestInfo;
    private final boolean dpOpen;

    public HttpRequest(HttpRequestBuilder builder) {
        this.url = builder.url;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        this.dpOpen = builder.dpOpen;
        this.requestInfo = new AdRequestInfo(builder.adSpaceId, builder.adType, builder.adCount);
    }

    public static HttpRequestBuilder newBuilder() {
        return new HttpRequestBuilder();
    }

    String buildUrl() {
        String pkg = "";
        try {
            pkg = ContextUtils.getContext().getPackageName();
        } catch (Throwable ignored) {
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("app_key", String.valueOf(SdkFactory.INSTANCE.appKey))
                .appendQueryParameter("ad_space_id", requestInfo.adSpaceId == null ? "" : requestInfo.adSpaceId)
                .appendQueryParameter("ad_type", String.valueOf(requestInfo.adType))
                .appendQueryParameter("ad_count", String.valueOf(requestInfo.adCount))
                .appendQueryParameter("dp_open", dpOpen ? "1" : "0")
                .appendQueryParameter("sdk_version", NetConstants.SDK_VERSION)
                .appendQueryParameter("package_name", pkg)
                .build().toString();
    }

    public static class HttpRequestBuilder {
        String url;
        String adSpaceId;
        int adType;
        int adCount;
        boolean dpOpen;
        int readTimeout;
        int connectTimeout;

        public HttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder setAdSpaceId(String adSpaceId) {
            this.adSpaceId = adSpaceId;
            return this;
        }

        public HttpRequestBuilder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public HttpRequestBuilder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public HttpRequestBuilder setDpOpen(boolean dpOpen) {
            this.dpOpen = dpOpen;
            return this;
        }

        public HttpRequestBuilder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public HttpRequestBuilder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }
    }
}
