/*
 * Null-tolerant getters over org.json. Each one returns a fixed fallback (0, false, "", null, or
 * the caller's default) when the object is null, the name is empty, the key is absent, or the
 * value cannot be converted, instead of throwing. Since names pass through TextUtils.isEmpty, an
 * empty name always yields the fallback.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The index is range-checked up front, so -1 or length returns null without an exception; an
     * element that is not an object also returns null.
     */
    public static JSONObject getJsonObjectAt(JSONArray jArray, final int index) {
        JSONObject jObj = null;
        if (jArray == null || index <= -1 || index >= jArray.length()) {
            return jObj;
        }
        try {
            jObj = jArray.getJSONObject(index);
        } catch (JSONException e) {
        }
        return jObj;
    }

    /**
     * org.json converts numeric strings, so "3.5" gives 3.5; a value that is not numeric gives 0.
     */
    public static double getDouble(JSONObject jObj, String name) {
        double d = 0;
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                d = jObj.getDouble(name);
            }
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * org.json truncates fractional numbers, so 3.9 gives 3; 0 is also the value for an absent
     * key, so use getIntWithDefault to tell the two apart.
     */
    public static int getInt(JSONObject jObj, String name) {
        int d = 0;
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                d = jObj.getInt(name);
            }
        } catch (Exception e) {
        }
        return d;
    }

    public static JSONArray getJsonArray(JSONObject jObj, String name) {
        JSONArray jArray = null;
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                jArray = jObj.getJSONArray(name);
            }
        } catch (Exception e) {
        }
        return jArray;
    }

    public static JSONObject getJsonObject(JSONObject jObj, String name) {
        JSONObject sonObj = null;
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                sonObj = jObj.getJSONObject(name);
            }
        } catch (Exception e) {
        }
        return sonObj;
    }

    public static long getLong(JSONObject jObj, String name) {
        long d = 0;
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                d = jObj.getLong(name);
            }
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Values that are not strings come back as text, for example the number 5 gives "5".
     */
    public static String getString(JSONObject jObj, String name) {
        String d = "";
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                d = jObj.getString(name);
            }
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Example: an absent "count" with default -1 returns -1, while a stored 0 returns 0.
     */
    public static int getIntWithDefault(JSONObject jObj, String name, final int defaultValue) {
        int d = defaultValue;
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                d = jObj.getInt(name);
            }
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * org.json accepts true/false or the strings "true"/"false" in any letter case; anything else
     * gives false.
     */
    public static boolean getBoolean(JSONObject jObj, String name) {
        boolean d = false;
        try {
            if (jObj != null && !TextUtils.isEmpty(name) && jObj.has(name)) {
                d = jObj.getBoolean(name);
            }
        } catch (Exception e) {
        }
        return d;
    }
}
