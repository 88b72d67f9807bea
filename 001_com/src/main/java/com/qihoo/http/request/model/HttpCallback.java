package com.qihoo.http.request.model;

public interface HttpCallback {
    void onResult(HttpResult result);
}
