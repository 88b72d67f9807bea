package com.qihoo360.ld.sdk.util;

/** Algorithm names of CryptoUtils. Their values are hidden in the given code and stay empty. */
public class CryptoConstants {
    public static final String DIGEST_ALGORITHM = "";
    public static final String KEY_ALGORITHM = "";
    public static final String CIPHER_TRANSFORMATION = "";
    public static final String CHARSET = "";
}
