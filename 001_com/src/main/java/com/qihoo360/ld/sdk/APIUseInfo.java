package com.qihoo360.ld.sdk;

import java.util.List;

/** One page of recorded id requests. */
public class APIUseInfo {
    private boolean success;
    private int errorCode;
    private long startTime;
    private long endTime;
    private int totalSize;
    private int pageNum;
    private int totalNum;
    private List<Long> apiHistory;

    public void setSuccess(boolean success) { this.success = success; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public void setTotalSize(int totalSize) { this.totalSize = totalSize; }
    public void setPageNum(int pageNum) { this.pageNum = pageNum; }
    public void setTotalNum(int totalNum) { this.totalNum = totalNum; }
    public void setApiHistory(List<Long> apiHistory) { this.apiHistory = apiHistory; }

    public boolean isSuccess() { return success; }
    public int getTotalSize() { return totalSize; }
    public int getTotalNum() { return totalNum; }
    public List<Long> getApiHistory() { return apiHistory; }
}
