package com.qihoo.sdk.report;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Sends the stat SDK's requests and reads the whole answer into memory. */
public class HttpBufferedProvider {

    public HttpBufferedResponse doPost(String url, Map<String, String> headers, byte[] body) throws Exception {
        return request(url, "POST", headers, body);
    }

    public HttpBufferedResponse doGet(String url, Map<String, String> headers) throws Exception {
        return request(url, "GET", headers, null);
    }

    private HttpBufferedResponse request(String url, String method, Map<String, String> headers, byte[] body)
            throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            byte[] output = code < 400 ? readAll(conn.getInputStream()) : new byte[0];
            byte[] error = code >= 400 ? readAll(conn.getErrorStream()) : new byte[0];
            return new HttpBufferedResponse(code, output, error);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (in == null) {
            return bos.toByteArray();
        }
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
