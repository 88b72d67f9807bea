/*
 * Adds an integer source marker to the identifier holder and extends the same JSON round trip with
 * a FROM key. The string constructor can therefore restore every field that toString writes.
 */
package com.qihoo360.ld.sdk;

import android.text.TextUtils;

import com.qihoo360.ld.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 广告标识组合类（新增 from 参数）
 */
public class DeviceIdInfo3 extends DeviceIdInfo2 {

    /*
     * 该对象的来源
     */
    public int from;

    public DeviceIdInfo3() {
        // NOOP
    }

    /**
     * 返回该对象的来源
     *
     * @return from 值
     */
    public int getFrom() {
        return from;
    }

    @Override
    public String toString() {
        // Writes the parent's keys itself instead of calling super, then adds FROM last. A failed
        // put is logged, and the partial object is still returned as a string.
        final JSONObject jo = new JSONObject();
        try {
            jo.put("OAID", OAID);
            jo.put("VAID", VAID);
            jo.put("AAID", AAID);
            jo.put("IS_SUPPORT", isSupported);
            jo.put("IS_LIMITED", isLimited);
            jo.put("FROM", from);
        } catch (Exception e) {
            Logger.log("DeviceIdInfo3.toString()", e);
        }
        return jo.toString();
    }

    public DeviceIdInfo3(String jsonStr) {
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                final JSONObject jo = new JSONObject(jsonStr);
                OAID = jo.optString("OAID");
                VAID = jo.optString("VAID");
                AAID = jo.optString("AAID");
                isSupported = jo.optBoolean("IS_SUPPORT");
                isLimited = jo.optBoolean("IS_LIMITED");
                // FROM defaults to 1 when the key is absent, while the no-arg constructor leaves
                // from at 0. A string written by DeviceIdInfo2 therefore parses with source 1.
                from = jo.optInt("FROM", 1);
            }
        } catch (Exception e) {
            Logger.log("DeviceIdInfo3", e);
        }
    }
}
