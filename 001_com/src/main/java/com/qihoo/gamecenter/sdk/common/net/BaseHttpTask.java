package com.qihoo.gamecenter.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.http.PayServer;
import com.qihoo.gamecenter.sdk.common.utils.AvatarUtils;
import com.qihoo.gamecenter.sdk.common.utils.FileUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * A pay request with k/d-encrypted parameters on a worker thread: POST of getPostParams to
 * getUrl (plus getQueryString); an answer encrypted with cryptKey is decrypted before
 * parseResult; the callback runs on the main thread (null when nothing came back).
 */
public abstract class BaseHttpTask<T> {
    public interface Callback<T> {
        void onResult(T result);
    }

    protected final Context context;
    protected String cryptKey;
    private final Callback<T> callback;
    private final boolean post;

    public BaseHttpTask(Context context, Callback<T> callback, boolean post) {
        this.context = context;
        this.callback = callback;
        this.post = post;
    }

    protected abstract Map<String, String> getPostParams(Context context, String... args);

    protected abstract T parseResult(JSONObject json);

    protected abstract String getQueryString(Context context, String... args);

    protected abstract String getUrl();

    protected abstract boolean needEncrypt();

    protected String getParam(int index, String[] args) {
        return args != null && index >= 0 && index < args.length ? args[index] : null;
    }

    public void execute(final String... args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final T result = request(args);
                FileUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        }, "sdk-pay").start();
    }

    private T request(String... args) {
        String url = getUrl();
        String query = getQueryString(context, args);
        if (!TextUtils.isEmpty(query)) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        url = PayServer.resolve(url);
        HttpExecutor http = new HttpExecutor(context);
        String answer;
        if (post) {
            Map<String, String> params = getPostParams(context, args);
            if (params == null) {
                return null;
            }
            answer = http.postMap(url, params);
        } else {
            answer = http.syncGet2(url, null);
        }
        try {
            JSONObject obj = new JSONObject(answer);
            if (obj.optInt("error_code", 1) != 0) {
                return null;
            }
            JSONObject json = obj.optJSONObject("content");
            if (json == null && needEncrypt() && !TextUtils.isEmpty(cryptKey)) {
                json = new JSONObject(AvatarUtils.decryptString(obj.optString("content"), cryptKey));
            }
            return json == null ? null : parseResult(json);
        } catch (Exception e) {
            return null;
        }
    }
}
