package com.qihoo.ak.utils;

import java.io.Closeable;

/**
 * Closes streams in the given order, ignoring errors.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
