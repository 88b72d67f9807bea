package com.qihoo.ak.utils;

import java.security.SecureRandom;

/**
 * A fresh random AES-128 key.
 */
public final class AesUtils {
    private AesUtils() {
    }

    public static byte[] generateKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }
}
