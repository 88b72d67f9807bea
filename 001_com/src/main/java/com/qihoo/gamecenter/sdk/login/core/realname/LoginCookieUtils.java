package com.qihoo.gamecenter.sdk.login.core.realname;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The one store of the login session: cookies Q and T (set by the account server), qid, access
 * token, user name. HttpExecutor saves server cookies into it; every request reads from it.
 */
public class LoginCookieUtils {
    private static final String PREFS = "qihoo_login_session";
    private static final String LAST_QID = "last_qid";
    private static String sQ = "";
    private static String sT = "";
    private static String sQid = "";
    private static String sAccessToken = "";
    private static String sUserName = "";
    private static int sAccountType;
    private static boolean sShareDebug;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the Q and T cookies of a server answer ("name=value" entries). */
    public static synchronized void save(String[] cookies) {
        if (cookies == null) {
            return;
        }
        for (String c : cookies) {
            if (c == null) {
                continue;
            }
            if (c.startsWith("Q=")) {
                sQ = c.substring(2);
            } else if (c.startsWith("T=")) {
                sT = c.substring(2);
            }
        }
    }

    public static String getQ() {
        return sQ;
    }

    public static String getT() {
        return sT;
    }

    /** "Q=..;T=.." or "" when not logged in. */
    public static synchronized String getQt() {
        if (TextUtils.isEmpty(sQ) || TextUtils.isEmpty(sT)) {
            return "";
        }
        return "Q=" + sQ + ";T=" + sT;
    }

    public static String[] getQtCookies() {
        return new String[]{"Q=" + sQ, "T=" + sT};
    }

    /** Cookies for a web view. */
    public static String[] getCookies() {
        if (TextUtils.isEmpty(getQt())) {
            return new String[0];
        }
        return getQtCookies();
    }

    /** The Cookie header of the session ("" when not logged in). */
    public static String getCookie() {
        String qt = getQt();
        return qt.length() == 0 ? "" : qt + ";";
    }

    public static String getQid() {
        return sQid;
    }

    public static String getQihooUserId() {
        return sQid;
    }

    public static void setQid(Context context, String qid) {
        sQid = qid == null ? "" : qid;
        if (context != null && !TextUtils.isEmpty(qid)) {
            prefs(context).edit().putString(LAST_QID, qid).apply();
        }
    }

    public static String getLastQid(Context context) {
        return context == null ? "" : prefs(context).getString(LAST_QID, "");
    }

    public static String getAccessToken() {
        return sAccessToken;
    }

    public static void setAccessToken(String token) {
        sAccessToken = token == null ? "" : token;
    }

    /** Forgets the session cookies and token when they belong to this qt. */
    public static synchronized void clearToken(String qt) {
        if (!TextUtils.isEmpty(qt) && qt.equals(getQt())) {
            sQ = "";
            sT = "";
            sAccessToken = "";
        }
    }

    public static synchronized void clearCookies() {
        sQ = "";
        sT = "";
        sQid = "";
        sAccessToken = "";
    }

    public static String getUsername() {
        return sUserName;
    }

    public static void setUserName(String name) {
        sUserName = name == null ? "" : name;
    }

    public static String getNick() {
        return sUserName;
    }

    /** The account name when it is a mail address (type 1). */
    public static String getUserMail() {
        return sAccountType == 1 ? sUserName : "";
    }

    public static void setAccountType(int type) {
        sAccountType = type;
    }

    public static void setSocialShareDebug(boolean debug) {
        sShareDebug = debug;
    }
}
