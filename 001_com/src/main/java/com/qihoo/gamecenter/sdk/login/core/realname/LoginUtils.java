package com.qihoo.gamecenter.sdk.login.core.realname;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.account.AccountTypeUtils;
import com.qihoo.gamecenter.sdk.login.core.cache.TokenCache;

import org.json.JSONObject;

public class LoginUtils {
    public static void removeField(JSONObject obj, String key) {
        if (obj != null) {
            obj.remove(key);
        }
    }

    /** Keeps the session's QT cookies for the account, for a later login without password. */
    public static void saveQt(Context context, String account) {
        TokenCache.getInstance(context).updateQt(account, LoginCookieUtils.getQt());
    }

    public static boolean isPhoneAccount(Context context, String account) {
        return AccountTypeUtils.getAccountType(account) == 2;
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    public static int clearFlag(int value, int flag) {
        return value & ~flag;
    }
}
