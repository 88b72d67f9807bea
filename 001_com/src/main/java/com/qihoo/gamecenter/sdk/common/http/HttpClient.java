package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.response.HttpResponse;

import org.json.JSONObject;

import java.util.HashMap;

/** One synchronous request over HttpExecutor, its result unpacked. */
public class HttpClient {
    private final Context context;
    private boolean cacheEnabled = true;

    public HttpClient(Context context, Object options) {
        this.context = context;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public HttpResponse post(String url, HashMap<String, String> params, Object options) {
        return unpack(new HttpExecutor(context).postMap(url, params));
    }

    /** GET; the server's body, or null when the request failed. */
    public static String request(Context context, String url, Object options) {
        HttpResponse response = unpack(new HttpExecutor(context).syncGet2(url, null));
        return response.code == 0 ? response.data : null;
    }

    private static HttpResponse unpack(String result) {
        HttpResponse response = new HttpResponse();
        try {
            JSONObject obj = new JSONObject(result);
            response.code = obj.optInt("error_code", 1);
            response.message = obj.optString("error_msg");
            response.data = obj.optString("content");
        } catch (Exception e) {
            response.code = 1;
            response.message = String.valueOf(result);
        }
        return response;
    }
}
