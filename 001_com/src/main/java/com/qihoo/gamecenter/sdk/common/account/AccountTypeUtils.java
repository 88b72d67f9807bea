package com.qihoo.gamecenter.sdk.common.account;

import android.text.TextUtils;

/** Kind of an account name: 1 mail, 2 phone number, 0 user name. */
public class AccountTypeUtils {
    public static int getAccountType(String account) {
        if (TextUtils.isEmpty(account)) {
            return 0;
        }
        if (account.contains("@")) {
            return 1;
        }
        if (account.matches("1\\d{10}")) {
            return 2;
        }
        return 0;
    }
}
