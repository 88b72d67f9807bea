/*
 * Static front over one shared KeyedSuppressor that adds keys to suppress, removes them to
 * release, and reports membership.
 */
package com.qihoo.gdtapi.utils.keyed;

public final class Suppressor {
    private static KeyedSuppressor impl = new KeyedSuppressor();
    
    public static boolean isSuppressed(String key) {
        return impl.contains(key);
    }
    
    public static void suppress(String key) {
        impl.add(key);
    }
    
    public static void release(String key) {
        impl.remove(key);
    }
}
