package com.qihoo.gamecenter.sdk.common.url;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.common.utils.FileUtils;
import com.qihoo.gamecenter.sdk.common.utils.LogUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the account API's URLs. The API's address is the system property gamecenter.account.url;
 * without it no URL is built (null).
 */
public class FileNameParser {
    public static final String URL_PROPERTY = "gamecenter.account.url";
    private static boolean sDebug;

    public static String buildUrl(Map<String, String> params, int appId) {
        return build(params, "appid", String.valueOf(appId));
    }

    public static String buildUrl(Map<String, String> params, String appKey) {
        return build(params, "appkey", appKey);
    }

    private static String build(Map<String, String> params, String idName, String idValue) {
        String base = System.getProperty(URL_PROPERTY);
        if (base == null || base.length() == 0) {
            return null;
        }
        Uri.Builder builder = Uri.parse(base).buildUpon();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        builder.appendQueryParameter(idName, idValue == null ? "" : idValue);
        return builder.build().toString();
    }

    public static String getSrc(Context context) {
        return FileUtils.getSrc(context);
    }

    /** Body to use instead of the server's; "" keeps the server's body. */
    public static String parse(String url, String body) {
        if (sDebug) {
            LogUtils.debug("FileNameParser", url, " -> ", body);
        }
        return "";
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }
}
