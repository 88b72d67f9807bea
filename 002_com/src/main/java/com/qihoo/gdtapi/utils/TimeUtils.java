/*
 * Returns the wall-clock time in milliseconds, or 0 if the clock reads zero or less.
 */
package com.qihoo.gdtapi.utils;

public final class TimeUtils {
    public static long getCurrentTime() {
        long currentMillis = System.currentTimeMillis();
        if (currentMillis > 0) {
            return currentMillis;
        }
        return 0;
    }
}
