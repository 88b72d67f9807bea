package com.qihoo.gamecenter.sdk.login.realname;

import java.security.SecureRandom;

/** A random request code for a registration. */
public class RcGenerator {
    public static String generate(Object seed) {
        return String.valueOf(100000 + new SecureRandom().nextInt(900000));
    }
}
