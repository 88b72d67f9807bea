package com.qihoo.gdtapi.ad.base.callback;

import java.util.List;

/**
 * 多个广告请求成功回调
 */
public interface IAdSuccessList<T> extends IAdFailed {
    void onRequestSuccess(List<T> data);
}
