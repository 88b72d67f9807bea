package com.qihoo.http.request.model;

import java.io.IOException;

/** Outcome of one HttpRequest: url sent, body, errno/errmsg of its JSON, transport error. */
public class HttpResult {
    public String url;
    public IOException exception;
    public String data;
    public int errno;
    public String errmsg;
    public String signKey;
}
