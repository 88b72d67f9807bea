/*
 * Callback for an HTTP request: onResponse receives the response text, and onCancelled reports
 * that the request was cancelled.
 */
package com.zenratra.boot;

public interface SdkHttpListener {

    /**
     * 获取http请求结果
     */
    void onResponse(String response);

    void onCancelled();
}
