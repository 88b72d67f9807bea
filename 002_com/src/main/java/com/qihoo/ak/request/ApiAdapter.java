package com.qihoo.ak.request;

import com.qihoo.ak.http.RequestProperty;

/**
 * One ad-server API: where to send, what to send, how to read the answer.
 */
public interface ApiAdapter {
    String getUrl();

    RequestProperty getRequestProperty();

    /** 0 GET, 1 POST */
    int getReqMethod();

    ResponseWrapper convert(byte[] data);
}
