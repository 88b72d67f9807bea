package com.qihoo.gamecenter.sdk.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import okhttp3.Response;

/** OkHttp helpers of HttpExecutor. */
class HttpUtils {

    static boolean isHttps(String url) {
        return url != null && url.regionMatches(true, 0, "https://", 0, 8);
    }

    static boolean isEmptyValue(Object value) {
        return value == null || String.valueOf(value).length() == 0;
    }

    /** The "name=value" part of each Set-Cookie header. */
    static String[] getCookies(Response response) {
        List<String> headers = response.headers("Set-Cookie");
        String[] cookies = new String[headers.size()];
        for (int i = 0; i < cookies.length; i++) {
            String c = headers.get(i);
            int semi = c.indexOf(';');
            cookies[i] = semi >= 0 ? c.substring(0, semi) : c;
        }
        return cookies;
    }

    /** The body, unzipped by its Content-Encoding (the request asks for gzip/deflate itself). */
    static InputStream getBodyStream(Response response) throws IOException {
        InputStream in = response.body().byteStream();
        String encoding = response.header("Content-Encoding");
        if ("gzip".equalsIgnoreCase(encoding)) {
            return new GZIPInputStream(in);
        }
        if ("deflate".equalsIgnoreCase(encoding)) {
            return new InflaterInputStream(in);
        }
        return in;
    }

    static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
