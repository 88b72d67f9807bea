/*
 * Blocking HTTP helpers built on HttpURLConnection. doGet, doPost and doPostWithHeaders return an
 * HttpResult with status and body; getUrlContent and postForString return only the body text. Each
 * call opens its own connection, reads the response as lines joined without separators, and
 * disconnects in finally where it holds the connection; no state is shared between calls. Errors
 * are swallowed and show only as a status of -1 or 0 or an empty body, so callers must check
 * statusCode rather than expect exceptions. On Android these calls must run off the main thread.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Http请求
 */
public class HttpUtils {

    /**
     * statusCode keeps -1 unless a response code is stored; body defaults to "".
     */
    public static class HttpResult {
        public int statusCode = -1;
        public String body = "";
    }

    private static String TAG = "QHttp";

    /**
     * A timeout of zero or less becomes 3000 ms: (0, 5000) gives a 3000 ms connect and a 5000 ms
     * read. An exception before a response, such as a bad URL or a connect timeout, leaves status
     * 0, not -1, because the local statusCode starts at 0 and is copied unconditionally.
     */
    public static HttpResult doGet(String url, int connecTimeout, int readTimeout) {
        HttpResult ret = new HttpResult();
        HttpURLConnection connection = null;
        String result = "";
        int statusCode = 0;
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            if (connecTimeout > 0) {
                connection.setConnectTimeout(connecTimeout);
            } else {
                connection.setConnectTimeout(3000);
            }
            if (readTimeout > 0) {
                connection.setReadTimeout(readTimeout);
            } else {
                connection.setReadTimeout(3000);
            }
            connection.setInstanceFollowRedirects(true);

            connection.setDoInput(true);
            connection.setRequestMethod("GET");
            statusCode = connection.getResponseCode();
            if (statusCode != -1) {
                // Codes 400 and above read the error stream, because getInputStream throws for
                // those codes; this keeps the server's error body.
                InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                result = readStream(in);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString() + "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        ret.statusCode = statusCode;
        ret.body = result;
        return ret;
    }

    /**
     * 发送http请求
     * 
     * @param url 请求的url
     * @param strParams 携带的参数,需拼接好
     */
    public String getUrlContent(String url, String strParams) {
        StringBuilder data = new StringBuilder();
        BufferedReader reader = null;

        try {
            url = url + "?" + strParams;
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
            conn.connect();
            BufferedInputStream stream = null;
            // 如果回应一切正常，则获取到输入流
            if (conn.getResponseCode() == 200) {
                stream = new BufferedInputStream(conn.getInputStream());
            } else {
                stream = new BufferedInputStream(conn.getErrorStream());
            }

            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while (null != (line = reader.readLine())) {
                data.append(line);
            }
        } catch (Exception ex) {
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
            } catch (Exception ex) {
            }
        }

        return data.toString();
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab", and decodes with the platform default
     * charset. A null stream or a read error returns "", dropping any partial text because result
     * is set only at the end.
     */
    private static String readStream(InputStream in) {
        String result = "";
        try {
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String readLine;
            while ((readLine = reader.readLine()) != null) {
                sb.append(readLine);
            }
            result = sb.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Uses fixed 3-second timeouts and a text/plain UTF-8 content type. If an exception occurs
     * anywhere outside the inner body read, the result becomes status -1 with an empty body.
     */
    public static HttpResult doPost(String url, String postBody) {
        HttpResult ret = new HttpResult();
        HttpURLConnection connection = null;
        String result = "";
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestProperty("Content-Type", "text/plain;charset=UTF-8");
            connection.setReadTimeout(3000);
            connection.setInstanceFollowRedirects(true);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(
                    connection.getOutputStream())));
            bw.write(postBody);
            // flush pushes the buffered body into the connection before getResponseCode sends the
            // request; without it the bytes would stay in the BufferedWriter.
            bw.flush();

            int statusCode = connection.getResponseCode();
            // A status of -1 leaves ret.statusCode at its default of -1.
            if (statusCode == -1) {
                ret.body = "";
            } else {
                LogUtils.debug(TAG, "ex: statusCode" + statusCode);
                ret.statusCode = statusCode;
                InputStream in;
                try {
                    // Only 200, 201 and 202 read the normal stream; 204, 3xx, 4xx and 5xx all read
                    // the error stream. A read failure here is caught separately, so the status
                    // code is still kept.
                    if (statusCode == 200 || statusCode == 201 || statusCode == 202) {
                        in = connection.getInputStream();
                    } else {
                        in = connection.getErrorStream();
                    }
                    LogUtils.debug(TAG, "" + in);

                    result = readStream(in);
                    LogUtils.debug(TAG, "result:" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.debug(TAG, "" + e.toString());
                }
                ret.body = result;
            }

        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString() + "");
            ret.statusCode = -1;
            ret.body = "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        return ret;
    }

    /**
     * ctx is unused. Headers must be set before getOutputStream connects, because request
     * properties cannot change once connected. No Content-Type is added unless the headers map
     * supplies one.
     */
    public static HttpResult doPostWithHeaders(Context ctx, String url, Map<String, String> headers,
            String postBody) {
        HttpResult ret = new HttpResult();
        HttpURLConnection connection = null;
        String result = "";
        try {
            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setInstanceFollowRedirects(true);

            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");

            if (headers != null) {
                Iterator<Map.Entry<String, String>> itr = headers.entrySet().iterator();
                Map.Entry<String, String> entry;
                while (itr.hasNext()) {
                    entry = itr.next();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }

            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(
                    connection.getOutputStream())));
            bw.write(postBody);
            bw.flush();

            int statusCode = connection.getResponseCode();
            if (statusCode == -1) {
                ret.body = "";
            } else {
                ret.statusCode = statusCode;
                // Unlike doPost, every code below 400 reads the normal stream.
                result = readStream(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
                ret.body = result;
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString() + "");
            ret.statusCode = -1;
            ret.body = "";
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        return ret;
    }

    /**
     * 发送post请求
     */
    public static String postForString(Context ctx, String url, String postBody) {
        HttpURLConnection httpUrlConnection = null;
        String resultBody = "";
        try {
            URL url1 = new URL(url);
            httpUrlConnection = (HttpURLConnection) url1.openConnection();
            httpUrlConnection.setConnectTimeout(60 * 1000);
            httpUrlConnection.setReadTimeout(60 * 1000);
            httpUrlConnection.setInstanceFollowRedirects(true);

            httpUrlConnection.setDoInput(true);
            httpUrlConnection.setDoOutput(true);
            httpUrlConnection.setRequestMethod("POST");

            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new BufferedOutputStream(
                    httpUrlConnection.getOutputStream())));
            bw.write(postBody);
            bw.flush();

            try {
                resultBody = readStream(httpUrlConnection.getInputStream());
            } catch (IOException e) {
                resultBody = readStream(httpUrlConnection.getErrorStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpUrlConnection != null)
                httpUrlConnection.disconnect();
        }
        return resultBody;
    }
}
