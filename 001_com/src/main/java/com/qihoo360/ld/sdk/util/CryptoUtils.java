/*
 * Encrypts and decrypts strings with a symmetric cipher. The key is a digest of a Base64 seed
 * string, and the IV comes from DeviceUtils.getIv. getDeviceKeySeed builds and caches that seed,
 * and DeviceUtils.encryptString passes it to encrypt. To recover the text, decrypt needs the same
 * seed and the same IV. Algorithm names and the charset come from CryptoConstants.
 */
package com.qihoo360.ld.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {

    private static final boolean debugEnabled = Logger.enabled;

    private static String cachedDeviceInfo = "";

    /**
     * The seed is Base64-decoded, and the digest of those bytes is used directly as the raw key,
     * so the key length equals the digest's output length.
     */
    private static SecretKeySpec deriveKey(String deviceInfo)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance(CryptoConstants.DIGEST_ALGORITHM);
        byte[] key = Base64.decode(deviceInfo, Base64.NO_WRAP);
        digest.update(key, 0, key.length);
        byte[] derivedKey = digest.digest();
        return new SecretKeySpec(derivedKey, CryptoConstants.KEY_ALGORITHM);  // 定义密钥的加密算法
    }

    /**
     * An encoding failure is wrapped in GeneralSecurityException so callers catch a single type.
     * Cipher errors already are that type and pass through unchanged.
     */
    public static byte[] encrypt(String deviceInfo, String content) throws GeneralSecurityException {
        try {
            SecretKeySpec key = deriveKey(deviceInfo);
            Cipher cipher = Cipher.getInstance(CryptoConstants.CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key, Platform.toIvSpec(DeviceUtils.getIv()));  // 底层转换
            return cipher.doFinal(content.getBytes(CryptoConstants.CHARSET));
        } catch (UnsupportedEncodingException e) {
            Logger.log("UnsupportedEncodingException", e);
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * Mirrors encrypt: it derives the key the same way, uses the same IV, and decodes the
     * plaintext bytes with the same charset.
     */
    public static String decrypt(String deviceInfo, byte[] content) throws GeneralSecurityException {
        try {
            SecretKeySpec key = deriveKey(deviceInfo);
            Cipher cipher = Cipher.getInstance(CryptoConstants.CIPHER_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, Platform.toIvSpec(DeviceUtils.getIv()));  // 底层转换
            byte[] result = cipher.doFinal(content);
            return new String(result, CryptoConstants.CHARSET);
        } catch (UnsupportedEncodingException e) {
            Logger.log("UnsupportedEncodingException", e);
            throw new GeneralSecurityException(e);
        }
    }

    /**
     * The seed is cached after the first successful encoding, and later calls return the cached
     * value. If encoding fails, the cache stays empty and the next call builds the seed again.
     */
    public static String getDeviceKeySeed() {
        if (!cachedDeviceInfo.isEmpty()) {
            return cachedDeviceInfo;
        }
        String deviceInfo = "";
        deviceInfo += Platform.getPrefix() + DeviceUtils.decodeConstant() + DeviceUtils.getSuffix();
        try {
            cachedDeviceInfo = Base64.encodeToString(deviceInfo.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            Logger.log("UnsupportedEncodingException", e);
        }
        return cachedDeviceInfo;
    }
}
