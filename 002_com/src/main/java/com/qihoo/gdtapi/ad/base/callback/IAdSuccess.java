package com.qihoo.gdtapi.ad.base.callback;

/**
 * 单个广告请求成功回调
 */
public interface IAdSuccess<T> extends IAdFailed {
    void onRequestSuccess(T data);
}
