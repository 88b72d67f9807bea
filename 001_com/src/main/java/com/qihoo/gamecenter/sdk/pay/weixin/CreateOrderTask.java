package com.qihoo.gamecenter.sdk.pay.weixin;

import android.app.Activity;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.net.OrderCallback;

import org.json.JSONObject;

/** Creates an order at the order URL (GET, session cookies sent); the callback runs on the UI thread. */
public class CreateOrderTask {
    private final Activity activity;
    private final OrderCallback callback;

    public CreateOrderTask(Activity activity, OrderCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void execute(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                JSONObject json = null;
                try {
                    JSONObject res = new JSONObject(new HttpExecutor(activity).syncGet2(url, null));
                    code = res.optInt("error_code", 1);
                    msg = res.optString("error_msg");
                    json = res.optJSONObject("content");
                } catch (Exception e) {
                    code = 1;
                    msg = String.valueOf(e.getMessage());
                }
                final int c = code;
                final String m = msg;
                final JSONObject j = json;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(c, m, j);
                    }
                });
            }
        }, "sdk-order").start();
    }
}
