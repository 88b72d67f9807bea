package com.qihoo.antispam.holmes.config;

/**
 * The SDK's own version, sent with every upload.
 */
public class ClientInfo {
    public String sdkVersion;
    public int sdkVersionCode;
}
