/*
 * Presents an already-buffered HTTP response as an HttpURLConnection, so callers can read the
 * status code, body and error body with no network traffic; connect and disconnect do nothing.
 */
package com.qihoo.sdk.report.common;

import com.qihoo.sdk.report.HttpBufferedResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class BufferedHttpConnection extends HttpURLConnection {

    private final HttpBufferedResponse result;

    protected BufferedHttpConnection(URL url, HttpBufferedResponse result) {
        super(url);
        this.result = result;
    }

    @Override
    public InputStream getErrorStream() {
        // Each call wraps the stored bytes in a new stream that starts at byte zero, and returns
        // null when the response or its error bytes are absent.
        return result == null || result.getError() == null ? null : new ByteArrayInputStream(result.getError());
    }

    @Override
    public InputStream getInputStream() {
        return result == null || result.getOutput() == null ? null : new ByteArrayInputStream(result.getOutput());
    }

    @Override
    public int getResponseCode() {
        return result == null ? 600 : result.getResponseCode();
    }

    @Override
    public void connect() throws IOException {
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
