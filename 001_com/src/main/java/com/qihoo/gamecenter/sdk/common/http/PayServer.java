package com.qihoo.gamecenter.sdk.common.http;

/**
 * Where the pay requests go: when the system property gamecenter.pay.url is set, it replaces the
 * scheme and host of the pay tasks' URLs.
 */
public class PayServer {
    public static final String URL_PROPERTY = "gamecenter.pay.url";

    public static String resolve(String url) {
        String base = System.getProperty(URL_PROPERTY);
        if (url == null || base == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return path < 0 ? base : base + url.substring(path);
    }

    /** A path on the pay server, or null when no pay server is set. */
    public static String url(String path) {
        String base = System.getProperty(URL_PROPERTY);
        return base == null ? null : base + path;
    }
}
