package com.qihoo.gdtapi.request;

/**
 * 一次广告请求的信息
 */
public class AdRequestInfo {
    public final String adSpaceId;
    public final int adType;
    public final int adCount;

    public AdRequestInfo(String adSpaceId, int adType, int adCount) {
        this.adSpaceId = adSpaceId;
        this.adType = adType;
        this.adCount = adCount;
    }
}
