package com.qihoo.ak.utils;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.qihoo.ak.core.ContextHolder;

/**
 * Screen size in pixels, density and orientation (1 portrait, 2 landscape).
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics metrics() {
        return ContextHolder.getContext().getResources().getDisplayMetrics();
    }

    public static int getWidth() {
        return metrics().widthPixels;
    }

    public static int getHeight() {
        return metrics().heightPixels;
    }

    public static double getDensity() {
        return metrics().density;
    }

    public static int getOrientation() {
        return ContextHolder.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }
}
