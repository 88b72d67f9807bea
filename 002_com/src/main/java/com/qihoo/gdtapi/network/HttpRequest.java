package com.qihoo.gdtapi.network;

/**
 * 一个 HTTP 请求：地址、请求体（空则 GET）、标签
 */
public class HttpRequest {
    private final String url;
    private final String body;
    private String tag;

    public HttpRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public HttpRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }
}
