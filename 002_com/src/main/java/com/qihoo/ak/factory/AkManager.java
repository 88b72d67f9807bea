package com.qihoo.ak.factory;

import android.provider.Settings;

import com.qihoo.ak.core.ContextHolder;
import com.qihoo.ak.utils.Md5Utils;

/**
 * The ad SDK's settings and the device id m2id.
 */
public enum AkManager {
    INSTANCE;

    /** show landing pages over the lock screen */
    public boolean showWhenLocked;
    /** drop ads this SDK cannot show */
    public boolean checkCompatibility = true;
    private String m2id;

    /** md5 of the Android id */
    public String getM2id() {
        if (m2id == null) {
            String androidId = Settings.Secure.getString(ContextHolder.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            m2id = Md5Utils.md5(androidId == null ? "" : androidId);
        }
        return m2id;
    }
}
