package com.qihoo.gamecenter.sdk.common.utils;

import org.json.JSONObject;

/** The SDK's result JSON: {"error_code":code,"error_msg":msg,"content":data}, JSON data embedded. */
public class ResultBuilder {
    public static String build(int code, String msg, String data) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("error_code", code);
            obj.put("error_msg", msg == null ? "" : msg);
            Object content = data == null ? "" : data;
            if (data != null && data.trim().startsWith("{")) {
                try {
                    content = new JSONObject(data);
                } catch (Exception notJson) {
                    content = data;
                }
            }
            obj.put("content", content);
            return obj.toString();
        } catch (Exception e) {
            return "{\"error_code\":" + code + "}";
        }
    }
}
