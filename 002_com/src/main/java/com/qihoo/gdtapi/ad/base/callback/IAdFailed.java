package com.qihoo.gdtapi.ad.base.callback;

/**
 * 广告请求失败回调
 */
public interface IAdFailed {
    void onRequestFailed(int code, String message);
}
