package com.qihoo.gamecenter.sdk.common.net.response;

/** Outcome of HttpClient: code 0 = the server answered, data = its body. */
public class HttpResponse {
    public int code;
    public String data;
    public String message;
}
