package com.qihoo.ak.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON put without the checked exception.
 */
public final class JsonUtils {
    private JsonUtils() {
    }

    public static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
    }
}
