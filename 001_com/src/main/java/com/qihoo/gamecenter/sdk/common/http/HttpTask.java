package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.utils.FileUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * A pay request on a worker thread: POST of buildParams to getUrl (post = true) or GET of
 * buildUrl; the server's JSON goes through parseResponse to the callback on the main thread
 * (null when the server could not be reached and nothing was cached).
 */
public abstract class HttpTask<T> {
    public interface Callback<T> {
        void onResult(T result);
    }

    private static final Map<String, JSONObject> CACHE = new java.util.concurrent.ConcurrentHashMap<String, JSONObject>();
    protected final Context context;
    private final Callback<T> callback;
    private final boolean post;

    public HttpTask(Context context, Callback<T> callback, boolean post) {
        this.context = context;
        this.callback = callback;
        this.post = post;
    }

    protected abstract String buildUrl(Context context, String... args);

    protected abstract String getUrl();

    protected abstract Map<String, String> buildParams(Context context, String... args);

    protected abstract T parseResponse(JSONObject json);

    /** Keep the last answer and use it when the server cannot be reached. */
    protected boolean shouldCache() {
        return false;
    }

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
        String url;
        String answer = null;
        HttpExecutor http = new HttpExecutor(context);
        if (post) {
            url = getUrl();
            Map<String, String> params = buildParams(context, args);
            if (params != null) {
                answer = http.postMap(PayServer.resolve(url), params);
            }
        } else {
            url = buildUrl(context, args);
            if (url != null) {
                answer = http.syncGet2(PayServer.resolve(url), null);
            }
        }
        if (answer == null) {
            return null;
        }
        JSONObject json = content(answer);
        if (shouldCache()) {
            if (json != null) {
                CACHE.put(url, json);
            } else {
                json = CACHE.get(url);
            }
        }
        return json == null ? null : parseResponse(json);
    }

    /** The server's JSON inside HttpExecutor's result, or null when the request failed. */
    static JSONObject content(String answer) {
        try {
            JSONObject obj = new JSONObject(answer);
            return obj.optInt("error_code", 1) == 0 ? obj.optJSONObject("content") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
