/*
 * Null-tolerant helpers over org.json objects. Each catches every Throwable and reports failure
 * through a boolean or a caller-supplied default instead of throwing. Several work on a nested
 * JSONObject stored under "ext" and create it on first write; putInExtObject goes one level
 * deeper, into the ext object of a named child.
 */
package com.qihoo.sdk.report.common;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtil {
    /**
     * Returns true only when the put succeeded; a null json gives false.
     */
    public static boolean putSafe(JSONObject json, String key, Object value) {
        boolean result = false;
        if (null != json) {
            try {
                json.put(key, value);
                result = true;
            } catch (Throwable e) {
            }
        }
        return result;
    }

    public static boolean putExt(JSONObject json, String key, Object value) {
        boolean result = false;
        if (null != json) {
            try {
                JSONObject ext;
                // An existing "ext" that is not a JSONObject makes getJSONObject throw, so the
                // result stays false and nothing is written.
                if (json.has("ext")) {
                    ext = json.getJSONObject("ext");
                } else {
                    ext = new JSONObject();
                    json.put("ext", ext);
                }
                result = putSafe(ext, key, value);
            } catch (Throwable e) {
            }
        }
        return result;
    }

    public static String getExtString(JSONObject json, String key, String defaultValue) {
        String result = defaultValue;
        try {
            if (null != json && json.has("ext")) {
                JSONObject ext = json.getJSONObject("ext");
                result = getString(ext, key, defaultValue);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Returns true whenever an ext object exists, whether or not key was present in it.
     */
    public static boolean removeExt(JSONObject json, String key) {
        boolean result = false;
        if (null != json) {
            try {
                if (json.has("ext")) {
                    JSONObject ext = json.getJSONObject("ext");
                    ext.remove(key);
                    result = true;
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * Returns defaultValue when json is null or lacks key; a failed conversion is logged and also
     * yields defaultValue.
     */
    public static String getString(JSONObject json, String key, String defaultValue) {
        String result = defaultValue;
        try {
            if (null != json && json.has(key)) {
                result = json.getString(key);
            }
        } catch (Throwable e) {
            CommonUtil.logError("JSONUtil", "", e);
        }
        return result;
    }

    /**
     * Writes json[extObjectName]["ext"][key]; when extObjectName is absent, nothing is created and
     * false is returned.
     */
    public static boolean putInExtObject(JSONObject json, String extObjectName, String key, Object value) {
        boolean result = false;
        if (null != json) {
            try {
                if (json.has(extObjectName)) {
                    JSONObject ext = json.getJSONObject(extObjectName);
                    result = putExt(ext, key, value);
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * Same pattern as getString: a null json or missing key gives the default, and a failed
     * conversion is logged before the default is returned.
     */
    public static Long getLong(JSONObject json, String key, Long defaultValue) {
        Long result = defaultValue;
        try {
            if (null != json && json.has(key)) {
                result = json.getLong(key);
            }
        } catch (Throwable e) {
            CommonUtil.logError("JSONUtil", "", e);
        }
        return result;
    }

    /**
     * json is not null-checked, so a null json throws inside the try and gives false. The array is
     * created under arrayName on first use, and later items are appended to it.
     */
    public static boolean appendToArray(JSONObject json, String arrayName, JSONObject itemJson) {
        boolean result = false;
        try {
            JSONArray array;
            if (json.has(arrayName)) {
                array = json.getJSONArray(arrayName);
            } else {
                array = new JSONArray();
                json.put(arrayName, array);
            }
            array.put(itemJson);
            result = true;
        } catch (Throwable e) {
        }
        return result;
    }
}
