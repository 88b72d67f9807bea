package com.zenratra.boot;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the logged-in user's profile: a GET of the user-info URL with the access token appended
 * (and the app key as a parameter), parsed by QihooUserInfo.parseJson. The listener hears the user
 * (null when the request or the parsing failed) on the main thread.
 */
public class QihooUserInfoTask {
    private static final int TIMEOUT_MS = 10000;

    public static QihooUserInfoTask newInstance() {
        return new QihooUserInfoTask();
    }

    public void doRequest(Context context, String accessToken, String url, String appKey,
                          final QihooUserInfoListener listener) {
        String full = url + Uri.encode(accessToken);
        if (!TextUtils.isEmpty(appKey)) {
            full += "&appkey=" + Uri.encode(appKey);
        }
        get(full, new SdkHttpListener() {
            @Override
            public void onResponse(String response) {
                listener.onGotUserInfo(QihooUserInfo.parseJson(response));
            }

            @Override
            public void onCancelled() {
                listener.onGotUserInfo(null);
            }
        });
    }

    private void get(final String url, final SdkHttpListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT_MS);
                    conn.setReadTimeout(TIMEOUT_MS);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) {
                            out.write(b, 0, n);
                        }
                        in.close();
                        body = out.toString("UTF-8");
                    }
                } catch (Exception e) {
                    Logger.log("user info request failed: " + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                final String response = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            listener.onCancelled();
                        } else {
                            listener.onResponse(response);
                        }
                    }
                });
            }
        }, "QihooUserInfoTask").start();
    }
}
