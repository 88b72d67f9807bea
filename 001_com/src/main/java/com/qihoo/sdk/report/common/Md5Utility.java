/*
 * Returns the MD5 digest of a string's UTF-8 bytes as lowercase hex, or "" when hashing throws.
 */
package com.qihoo.sdk.report.common;

import java.security.MessageDigest;

/**
 * MD5加密方法类
 */
public final class Md5Utility {
    public static String md5Hex(String text) {
        String ret = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(CommonUtil.getUtf8Bytes(text));
            byte[] encryptedData = md.digest();
            StringBuffer output = new StringBuffer(64);
            for (int i = 0; i < encryptedData.length; ++i) {
                int val = encryptedData[i] & 0xFF;
                // Bytes below 16 get a leading zero so each byte takes two characters; 10 gives
                // "0a", and a successful result is 32 characters.
                if (val < 16) {
                    output.append("0");
                }
                output.append(Integer.toHexString(val));
            }
            ret = output.toString();
        } catch (Throwable e) {
            CommonUtil.logError("MD5Utility", "getMD5 error", e);
        }
        return ret;
    }
}
