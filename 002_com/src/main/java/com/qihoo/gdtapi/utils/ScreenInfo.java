/*
 * Reads screen metrics from the global context on every call and caches nothing, so the values
 * follow rotation and configuration changes. The short-side and long-side getters give sizes that
 * do not depend on orientation, and AdRequestUtils uses the short side to pick a request size.
 * toString gathers all the values into one multi-line text.
 */
package com.qihoo.gdtapi.utils;

import android.util.DisplayMetrics;

import com.qihoo.gdtapi.lifecycle.ContextUtils;

public final class ScreenInfo {
    public static int getDensityDpi() {
        return ContextUtils.getContext().getResources().getDisplayMetrics().densityDpi;
    }

    public static double getDensity() {
        return ContextUtils.getContext().getResources().getDisplayMetrics().density;
    }

    public static int getShortSide() {
        DisplayMetrics displayMetrics = ContextUtils.getContext().getResources().getDisplayMetrics();
        // Returns the smaller pixel dimension whatever the orientation: a 1920x1080 landscape
        // screen gives 1080, and equal sides give the width.
        return (displayMetrics.widthPixels > displayMetrics.heightPixels) ? displayMetrics.heightPixels : displayMetrics.widthPixels;
    }

    public static int getLongSide() {
        DisplayMetrics displayMetrics = ContextUtils.getContext().getResources().getDisplayMetrics();
        return (displayMetrics.widthPixels > displayMetrics.heightPixels) ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }

    public static int getOrientation() {
        return ContextUtils.getContext().getResources().getConfiguration().orientation;
    }

    @Override
    public final String toString() {
        final DisplayMetrics displayMetrics = ContextUtils.getContext().getResources().getDisplayMetrics();
        // The pixel line puts the smaller side first, as getShortSide does, so a 2340x1080
        // landscape screen prints 1080x2340.
        return "\ngetDevicePixel:" +
                ((displayMetrics.widthPixels < displayMetrics.heightPixels) ?
                        (displayMetrics.widthPixels + "x" + displayMetrics.heightPixels) :
                        (displayMetrics.heightPixels + "x" + displayMetrics.widthPixels)) +
                "\ngetDeviceDensity:" + ScreenInfo.getDensity() +
                "\ngetDeviceScaleDpi:" + ScreenInfo.getDensityDpi() +
                "\ngetHeight:" + ScreenInfo.getLongSide() +
                "\ngetWidth:" + ScreenInfo.getShortSide() +
                "\ngetOrientation:" + ScreenInfo.getOrientation();
    }
}
