package com.qihoo.sdk.report.common;

import org.json.JSONObject;

/** Builds one error/crash event. */
public class EventBuilder {
    public static JSONObject build(String msg, String log, String level, String activity, long timestamp,
                                   JSONObject defaultInfo) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("msg", msg);
        if (log != null) {
            obj.put("log", log);
        }
        obj.put("level", level);
        obj.put("activity", activity);
        obj.put("time", timestamp);
        obj.put("info", defaultInfo);
        return obj;
    }
}
