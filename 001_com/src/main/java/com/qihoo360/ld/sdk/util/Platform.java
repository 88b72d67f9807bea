package com.qihoo360.ld.sdk.util;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.IvParameterSpec;

public class Platform {
    /** Part of the key seed; hidden in the given code, stays empty. */
    public static String getPrefix() {
        return "";
    }

    public static AlgorithmParameterSpec toIvSpec(byte[] iv) {
        return new IvParameterSpec(iv);
    }
}
