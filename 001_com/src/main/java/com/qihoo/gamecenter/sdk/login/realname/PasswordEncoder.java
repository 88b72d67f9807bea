package com.qihoo.gamecenter.sdk.login.realname;

import com.qihoo.sdk.report.common.Md5Utility;

/** The form a password travels in: its MD5 (lower-case hex), never the password itself. */
public class PasswordEncoder {
    public static String encode(String password) {
        return Md5Utility.md5Hex(password == null ? "" : password);
    }
}
