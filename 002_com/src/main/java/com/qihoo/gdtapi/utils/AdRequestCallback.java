package com.qihoo.gdtapi.utils;

import android.text.TextUtils;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.click.ClickDispatcher;
import com.qihoo.gdtapi.lifecycle.ContextUtils;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.network.HttpCallback;

import org.json.JSONObject;

/**
 * 点击上报的回调：响应 {"ret":0,"data":{"dstlink":"..."}} 给出最终落地页/下载地址，然后分发点击
 */
public class AdRequestCallback implements HttpCallback {
    private final AdInfo adInfo;

    public AdRequestCallback(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int code, byte[] data) {
        try {
            JSONObject root = new JSONObject(new String(data, "UTF-8"));
            JSONObject body = root.optJSONObject("data");
            String dst = body == null ? "" : body.optString("dstlink", "");
            if (root.optInt("ret", -1) == 0 && !TextUtils.isEmpty(dst)) {
                adInfo.clickUrl = dst;
            }
        } catch (Throwable t) {
            Logger2.dev("click report response: " + t);
        }
        dispatch();
    }

    @Override
    public void onHttpError(int code) {
        Logger2.dev("click report http " + code);
        dispatch();
    }

    @Override
    public void onError(Throwable thr, String msg) {
        Logger2.dev("click report failed " + msg);
        dispatch();
    }

    private void dispatch() {
        ContextUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ClickDispatcher.dispatchClick(adInfo);
            }
        });
    }
}
