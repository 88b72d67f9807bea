package com.qihoo.gdtapi.http;

import com.qihoo.gdtapi.ad.model.AdInfo;
import com.qihoo.gdtapi.request.AdRequestInfo;

import java.util.List;

/**
 * 广告请求结果的接收方（HttpTask 回调）
 */
public interface DpOptionSetter {
    void setDpOpen(boolean open);

    void onRequestSucceed(AdRequestInfo requestInfo, List<AdInfo> data);

    void onRequestFailed(AdRequestInfo requestInfo, int code, String message);
}
