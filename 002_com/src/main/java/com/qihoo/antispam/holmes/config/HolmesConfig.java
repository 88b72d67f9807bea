package com.qihoo.antispam.holmes.config;

/**
 * What the app gives to HolmesSdk.init.
 */
public class HolmesConfig {
    public boolean mEnableLog;
    public boolean mDebugMode;
    public boolean mWaitCloudConfig;
    public String mProductId;
    public String mChannel;
    /** also send the events to this address, when set */
    public String mSecondaryUploadUrl;
    /** least time between two uploads, ms */
    public long mUploadInterval = 60000;
}
