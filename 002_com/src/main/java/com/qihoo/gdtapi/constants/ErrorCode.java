package com.qihoo.gdtapi.constants;

/**
 * 错误码
 */
public enum ErrorCode {
    INIT_ONLY_ONCE(30000001, "init only once", "GdtApiSDK 只能初始化一次"),
    INIT_MISS(30000002, "sdk not init", "GdtApiSDK 未初始化"),
    NETWORK_ERROR(30000003, "network error", "网络错误"),
    RESPONSE_INVALID(30000004, "response invalid", "返回数据解析失败"),
    AD_EMPTY(30000005, "ad empty", "广告为空"),
    AD_SHOW_ONCE(30000006, "ad show once", "广告只能展示一次"),
    INTERSTITIAL_CONTENT_IMG_EMPTY(30000007, "interstitial content img empty", "插屏广告图片为空"),
    EXPRESS_RENDER_FAILED(30000008, "express render failed", "模版广告渲染失败"),
    SPLASH_NO_ACTIVITY(30000009, "splash activity is null", "开屏广告Activity为空"),
    SPLASH_NO_VIEW_GROUP(30000010, "splash container is null", "开屏广告容器为空"),
    VIDEO_ERROR(30000011, "video error", "视频播放错误"),
    SPLASH_VIDEO_NOT_CACHED(30000013, "splash video not cached yet", "开屏视频尚未缓存，已开始预加载"),
    UNKNOWN(30000012, "unknown", "未知错误"),
    UNIFIED_BIND_FAILED(30000014, "unified root view is null", "Unified广告未绑定根视图"),
    DOWNLOAD_TASK_URL_INVALID(30040001, "download url invalid", "下载地址无效"),
    DOWNLOAD_TASK_DB_INSTALL(30040002, "download db insert failed", "下载记录保存失败"),
    DOWNLOAD_TASK_FAILED_CREATE_FILE_DIR(30040003, "create dir failed", "创建下载目录失败"),
    DOWNLOAD_TASK_FAILED_RENAME(30040004, "rename failed", "下载文件重命名失败"),
    DOWNLOAD_TASK_FAILED_find_FILE(30040005, "file not found", "下载文件不存在"),
    DOWNLOAD_TASK_FAILED_WRITE(30040006, "write failed", "下载文件写入失败"),
    DOWNLOAD_TASK_FAILED_MD5(30040007, "md5 check failed", "下载文件校验失败"),
    DOWNLOAD_TASK_FAILED_HTTP(30040008, "http failed", "下载请求失败");

    private final int code;
    private final String message;
    private final String description;

    ErrorCode(int code, String message, String description) {
        this.code = code;
        this.message = message;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
