package com.qihoo.gamecenter.sdk.pay.utils;

import android.util.Base64;

/** The sandbox "st" value: the certificate type, Base64. */
public class StatEncoder {
    public static String encode(String value) {
        return Base64.encodeToString((value == null ? "" : value).getBytes(), Base64.NO_WRAP);
    }
}
