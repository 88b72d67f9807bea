package com.qihoo360.ld.sdk;

import com.qihoo360.ld.sdk.oaid.OAIDManager;
import com.qihoo360.ld.sdk.util.Logger;

public class LDConfig {
    private String appkey = "";
    private boolean enableFileLock = true;

    public LDConfig setAppkey(String appkey) {
        this.appkey = appkey == null ? "" : appkey;
        return this;
    }

    public String getAppkey() {
        return appkey;
    }

    public LDConfig enableLog() {
        Logger.enabled = true;
        OAIDManager.setLogEnable(true);
        return this;
    }

    public boolean isEnableFileLock() {
        return enableFileLock;
    }
}
