package com.qihoo.gamecenter.sdk.common.http;

/**
 * Where the pay tasks send their requests: the origin https://mgame.360.cn of their URLs is
 * replaced by the system property gamecenter.pay.url when it is set.
 */
public class PayServer {
    public static final String URL_PROPERTY = "gamecenter.pay.url";
    private static final String ORIGIN = "https://mgame.360.cn";

    public static String resolve(String url) {
        String base = System.getProperty(URL_PROPERTY);
        if (url != null && base != null && url.startsWith(ORIGIN)) {
            return base + url.substring(ORIGIN.length());
        }
        return url;
    }
}
