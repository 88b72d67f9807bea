package com.qihoo360.ld.sdk.query;

import com.qihoo360.ld.sdk.IDType;

/** Which recorded id requests to read: kind, time range, page. */
public class QueryParams {
    public IDType idType = IDType.OAID;
    public long startTime;
    public long endTime;
    public int pageNum = 1;
    public int pageSize = 20;
    public int errorCode;
}
