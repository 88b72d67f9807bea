package com.qihoo.gdtapi.http;

import com.qihoo.gdtapi.ad.json.AdParser;
import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.constants.ErrorCode;
import com.qihoo.gdtapi.network.HttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 执行广告请求，解析响应 {"ret":0,"msg":"","data":{"list":[ad,...]}}
 */
public class HttpTask implements HttpCallback {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final HttpRequest request;
    private final DpOptionSetter callback;

    public HttpTask(HttpRequest request, DpOptionSetter callback) {
        this.request = request;
        this.callback = callback;
    }

    public void execute() {
        com.qihoo.gdtapi.network.HttpTask task = new com.qihoo.gdtapi.network.HttpTask(
                new com.qihoo.gdtapi.network.HttpRequest(request.buildUrl(), "").setTag("AdRequest"));
        task.setTimeouts(request.connectTimeout, request.readTimeout);
        task.setCallback(this);
        EXECUTOR.execute(task);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, byte[] data) {
        List<AdInfo> ads = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(new String(data, "UTF-8"));
            int ret = root.optInt("ret", -1);
            if (ret != 0) {
                callback.onRequestFailed(request.requestInfo, ret, root.optString("msg"));
                return;
            }
            JSONObject body = root.optJSONObject("data");
            JSONArray list = body == null ? null : body.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                AdInfo ad = AdParser.parse(list.optJSONObject(i));
                if (ad != null) {
                    ads.add(ad);
                }
            }
        } catch (Throwable t) {
            callback.onRequestFailed(request.requestInfo, ErrorCode.RESPONSE_INVALID.getCode(),
                    ErrorCode.RESPONSE_INVALID.getMessage());
            return;
        }
        callback.onRequestSucceed(request.requestInfo, ads);
    }

    @Override
    public void onHttpError(int code) {
        callback.onRequestFailed(request.requestInfo, ErrorCode.NETWORK_ERROR.getCode(),
                ErrorCode.NETWORK_ERROR.getMessage() + ": http " + code);
    }

    @Override
    public void onError(Throwable thr, String msg) {
        callback.onRequestFailed(request.requestInfo, ErrorCode.NETWORK_ERROR.getCode(),
                ErrorCode.NETWORK_ERROR.getMessage() + ": " + msg);
    }
}
