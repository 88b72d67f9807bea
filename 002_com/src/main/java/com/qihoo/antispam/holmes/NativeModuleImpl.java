package com.qihoo.antispam.holmes;

import android.content.Context;

/**
 * The SDK's native module (library "holmes"): the device risk id for a site key.
 */
public class NativeModuleImpl {
    static {
        System.loadLibrary("holmes");
    }

    public static native void initnative(Context context, String siteKey);

    public static native String ReadID(String siteKey);
}
