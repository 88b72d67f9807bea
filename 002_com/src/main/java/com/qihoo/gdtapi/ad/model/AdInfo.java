package com.qihoo.gdtapi.ad.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告数据（字段由 AdParser 填充）
 */
public class AdInfo {
    public String type;
    public String adId;
    public String impressionLink;
    public String videoViewLink;
    public String clickLink;
    public String onlyPath;
    public int interactType = -1;
    public String conversionLink;
    public int crtType = -1;
    public String imgUrl;
    public String img2Url;
    public List<String> imgList = new ArrayList<>();
    public int imgWidth;
    public int imgHeight;
    public String title;
    public String crtId;
    public String traceId;
    public String advertiserName;
    public String description;
    public String videoUrl;
    public int videoWidth;
    public int videoHeight;
    public String packageName;
    public long appId;
    public long videoDuration;
    public long videoFileSize;
    public String videoMd5;
    public String relationTarget;
    public String customizedInvokeUrl;
    public int ecpm = -1;
    public String ecpmLevel;
    public String informationType;
    public String from;
    public List<String> images = new ArrayList<>();
    public int isBigPic = -1;
    public String impUrl;
    public String url;
    public int commentCount;
    public int playCount;
    public int commentNum;
    public long runTime;
    public long postTime;

    // 视图使用的名字，AdParser 按解析值填充
    public String desc;
    public String imageUrl;
    public String contentImage;
    public String contentImg;
    public String coverUrl;
    public String clickUrl;
    public int imageWidth;
    public int imageHeight;
    public int width;
    public int height;
    public int downloadType = -1;
    public List<String> imageUrls = new ArrayList<>();
    public List<String> imageList = new ArrayList<>();
    public String cachedKey;
    public String sourceKey;
    public String secondaryKey;
}
