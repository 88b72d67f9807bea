package com.qihoo.sdk.report.common;

import android.content.Context;

import com.qihoo.sdk.report.cache.EventCache;

import org.json.JSONObject;

/** Queues a tag change as an event, so the server learns it with the next upload. */
public class StatDbWriter {
    public static void writeTag(Context context, String appKey, String key, String value) {
        write(appKey, key, value);
    }

    public static void writeIntTag(Context context, String key, int value) {
        write(CommonUtil.getAppKey(context), key, Integer.valueOf(value));
    }

    private static void write(String appKey, String key, Object value) {
        try {
            EventCache.getInstance().add(new JSONObject().put("event", "tag").put("appkey", appKey)
                    .put("key", key).put("value", value));
        } catch (Exception ignored) {
        }
    }
}
