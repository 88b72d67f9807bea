package com.qihoo.gamecenter.sdk.common;

/**
 * Answer of one SDK function started through Matrix.execute / Matrix.invokeActivity.
 * data is the function's JSON result.
 */
public interface IDispatcherCallback {
    void onFinished(String data);
}
