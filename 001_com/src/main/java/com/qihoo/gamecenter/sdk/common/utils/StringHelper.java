package com.qihoo.gamecenter.sdk.common.utils;

import org.json.JSONObject;

/** Puts a response body under the request's tag: {"tag": body}. */
public class StringHelper {
    public static String wrap(String body, String tag) {
        try {
            Object value = body;
            try {
                value = new JSONObject(body);
            } catch (Exception notJson) {
                // kept as text
            }
            return new JSONObject().put(tag, value == null ? "" : value).toString();
        } catch (Exception e) {
            return body;
        }
    }
}
