package com.qihoo.antispam.holmes.event;

import com.qihoo.antispam.common.Logger2;
import com.qihoo.antispam.holmes.config.ConfigBuilder;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * POSTs a batch of events as JSON, with the product, channel and SDK version as headers.
 */
public final class EventSender {
    private EventSender() {
    }

    /** @return the HTTP status, -1 when nothing was answered */
    public static int send(String url, JSONObject body, ConfigBuilder config) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.setRequestProperty("X-Product", String.valueOf(config.productId));
            conn.setRequestProperty("X-Channel", String.valueOf(config.channel));
            conn.setRequestProperty("X-Package", String.valueOf(config.packageName));
            conn.setRequestProperty("X-Sdk-Version", String.valueOf(config.sdkVersion));
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            return conn.getResponseCode();
        } catch (Exception e) {
            Logger2.error(e, "send to %s failed", url);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
