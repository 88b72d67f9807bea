package com.qihoo.gdtapi.report;

import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.gdtapi.constants.NetConstants;
import com.qihoo.gdtapi.factory.SdkFactory;
import com.qihoo.gdtapi.log.Logger2;
import com.qihoo.gdtapi.net.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载/安装事件上报（42 开始下载, 43 下载完成, 51 安装完成），发往广告服务的 /event
 */
public final class EventReport {
    private final int eventId;
    private List<String> params = new ArrayList<>();

    private EventReport(int eventId) {
        this.eventId = eventId;
    }

    public static EventReport create(int eventId) {
        return new EventReport(eventId);
    }

    public EventReport setParams(List<String> params) {
        this.params = params;
        return this;
    }

    public void send() {
        String server = System.getProperty(NetConstants.SERVER_URL_PROPERTY);
        Logger2.debug("event " + eventId + " " + params);
        if (TextUtils.isEmpty(server)) {
            return;
        }
        String url = Uri.parse(server + "/event").buildUpon()
                .appendQueryParameter("id", String.valueOf(eventId))
                .appendQueryParameter("params", TextUtils.join(",", params))
                .appendQueryParameter("app_key", String.valueOf(SdkFactory.INSTANCE.appKey))
                .build().toString();
        new HttpRequest(null, url).execute();
    }
}
