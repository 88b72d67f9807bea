package com.qihoo.gdtapi.factory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 运行状态
 */
public enum SdkFactory {
    INSTANCE;

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public String appKey;
    public boolean showActivityWhenLocked;
}
