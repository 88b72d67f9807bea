package com.qihoo.gdtapi.constants;

/**
 * 网络常量
 */
public final class NetConstants {
    public static final String SDK_VERSION = "1.1.0";
    public static final int DEFAULT_READ_TIMEOUT = 10000;
    public static final int DEFAULT_CONNECT_TIMEOUT = 10000;
    /** 广告服务地址：系统属性 gdtapi.server.url 可替换 */
    public static final String SERVER_URL_PROPERTY = "gdtapi.server.url";
}
