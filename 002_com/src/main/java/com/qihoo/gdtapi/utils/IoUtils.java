package com.qihoo.gdtapi.utils;

import java.io.Closeable;
import java.util.Map;

/**
 * 关闭流
 */
public final class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /** releases a temporary copy */
    public static void close(Map<?, ?> map) {
        if (map != null) {
            map.clear();
        }
    }
}
