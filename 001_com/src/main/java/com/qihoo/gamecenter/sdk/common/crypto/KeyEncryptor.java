package com.qihoo.gamecenter.sdk.common.crypto;

import android.util.Base64;

import com.qihoo.gamecenter.sdk.common.utils.RsaCipher;

/**
 * RSA-wraps the per-request DES key sent as "k". The server's public key (X.509, Base64) is the
 * system property gamecenter.rsa.public_key.
 */
public class KeyEncryptor {
    public static final String KEY_PROPERTY = "gamecenter.rsa.public_key";
    private static final KeyEncryptor INSTANCE = new KeyEncryptor();

    public static KeyEncryptor getInstance() {
        return INSTANCE;
    }

    /** Base64 of the RSA-encrypted key, or "" without a server key. */
    public String encrypt(String key) {
        String publicKey = System.getProperty(KEY_PROPERTY);
        if (publicKey == null || publicKey.length() == 0 || key == null) {
            return "";
        }
        try {
            RsaCipher cipher = new RsaCipher(Base64.decode(publicKey, Base64.DEFAULT));
            return Base64.encodeToString(cipher.encrypt(key.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
