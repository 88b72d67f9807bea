package com.qihoo.gamecenter.sdk.login.core.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Per account: the access token, the QT cookies and the last login answer. */
public class TokenCache {
    private final SharedPreferences prefs;

    private TokenCache(Context context) {
        prefs = context.getSharedPreferences("gamecenter_token_cache", Context.MODE_PRIVATE);
    }

    public static TokenCache getInstance(Context context) {
        return new TokenCache(context.getApplicationContext());
    }

    public void saveToken(String account, String accessToken, String qt, String loginResult) {
        prefs.edit().putString("at_" + account, accessToken).putString("qt_" + account, qt)
                .putString("res_" + account, loginResult).apply();
    }

    public String getQtByAccount(String account) {
        return prefs.getString("qt_" + account, "");
    }

    public void updateQt(String account, String qt) {
        prefs.edit().putString("qt_" + account, qt).apply();
    }
}
