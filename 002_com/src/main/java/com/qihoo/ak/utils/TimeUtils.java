package com.qihoo.ak.utils;

/**
 * Current time in milliseconds.
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
