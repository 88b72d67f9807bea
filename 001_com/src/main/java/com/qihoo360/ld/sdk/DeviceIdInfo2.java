/*
 * Extends the base device-id holder with a flag that says whether OAID access is restricted, and
 * turns all identifier fields into JSON and back. toString writes the keys OAID, VAID, AAID,
 * IS_SUPPORT and IS_LIMITED, and the string constructor reads the same keys, so its output can be
 * parsed back.
 */
package com.qihoo360.ld.sdk;

import android.text.TextUtils;

import com.qihoo360.ld.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 广告标识组合类（新增isLimited字段）
 **/
@Deprecated
public class DeviceIdInfo2 extends DeviceIdInfo {

    /**
     * 用于标记是否受限而无法获取 OAID
     */
    public boolean isLimited = false;

    public DeviceIdInfo2() {
    }

    /**
     * 是否能够获取IOAID
     *
     * @return true 不可获取；false 可获取
     */
    public boolean isLimited() {
        return isLimited;
    }

    @Override
    public String toString() {
        // If a put throws, it is logged and swallowed, and the object is still serialised with
        // whatever keys were written before the failure.
        final JSONObject jo = new JSONObject();
        try {
            jo.put("OAID", OAID);
            jo.put("VAID", VAID);
            jo.put("AAID", AAID);
            jo.put("IS_SUPPORT", isSupported);
            jo.put("IS_LIMITED", isLimited);
        } catch (Exception e) {
            Logger.log("DeviceInfo.toString()", e);
        }
        return jo.toString();
    }

    public DeviceIdInfo2(String jsonStr) {
        try {
            // A null or empty string leaves every field at its default. Missing keys become empty
            // strings or false through optString and optBoolean. Malformed JSON is logged rather
            // than thrown, so the defaults stay.
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject jo = new JSONObject(jsonStr);
                OAID = jo.optString("OAID");
                VAID = jo.optString("VAID");
                AAID = jo.optString("AAID");
                isSupported = jo.optBoolean("IS_SUPPORT");
                isLimited = jo.optBoolean("IS_LIMITED");
            }
        } catch (Exception e) {
            Logger.log("DeviceIdInfo", e);
        }
    }
}
