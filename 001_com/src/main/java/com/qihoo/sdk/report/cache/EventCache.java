package com.qihoo.sdk.report.cache;

import android.content.Context;

import com.qihoo.sdk.report.common.CommonUtil;
import com.qihoo.sdk.report.common.ReportInfo;
import com.qihoo.sdk.report.upload.ReportSender;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Events waiting to be sent; flush() sends them in one batch and keeps them when sending fails. */
public class EventCache {
    private static final EventCache INSTANCE = new EventCache();
    private final List<JSONObject> events = new ArrayList<JSONObject>();

    public static EventCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(JSONObject event) {
        events.add(event);
    }

    public synchronized List<JSONObject> pending() {
        return new ArrayList<JSONObject>(events);
    }

    public synchronized boolean flush() {
        Context context = ReportInfo.getContext();
        if (events.isEmpty() || context == null) {
            return false;
        }
        try {
            JSONObject batch = new JSONObject();
            batch.put("events", new JSONArray(events));
            batch.put("info", ReportInfo.getDefaultInfo());
            if (ReportSender.send(context, CommonUtil.getAppKey(context), batch)) {
                events.clear();
                return true;
            }
        } catch (Exception e) {
            CommonUtil.logError("EventCache", "flush", e);
        }
        return false;
    }
}
