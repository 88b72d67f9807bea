package com.qihoo.ak.constants;

import android.content.res.Configuration;

import com.qihoo.ak.core.ContextHolder;

/**
 * Kind of device, from the screen size and the UI mode.
 */
public final class DeviceType {
    private DeviceType() {
    }

    public static boolean isPad() {
        Configuration c = ContextHolder.getContext().getResources().getConfiguration();
        return (c.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isWatch() {
        Configuration c = ContextHolder.getContext().getResources().getConfiguration();
        return (c.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_WATCH;
    }
}
