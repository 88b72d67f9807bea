package com.qihoo.gamecenter.sdk.common.net;

import org.json.JSONObject;

/** Answer of an order request: errCode 0 with the server's JSON, else the error. */
public interface OrderCallback {
    void onResult(int errCode, String errMsg, JSONObject json);
}
