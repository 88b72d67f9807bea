/*
 * Checks whether the WebView cookie store holds login cookies for a URL. checkLogin needs
 * non-empty Q and T strings from LoginCookieUtils and a URL on the login domain. It writes the
 * default cookies through setCookies, then pollLoginCookie re-reads them every 200 ms through
 * isLoggedIn until both Q= and T= appear or the retries run out. When a callback is given, each
 * result is posted to the Handler made in checkLogin, so the callback runs later on that Handler's
 * thread rather than inside checkLogin.
 */
package com.qihoo.gamecenter.sdk.login.realname;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.qihoo.gamecenter.sdk.common.utils.LogUtils;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;

import java.lang.ref.WeakReference;

/**
 * 判断cookie读取状态
 */
public class WebViewHelper {
    /**
     * cookie同步结果回调
     */
    public static interface Callback2 {
        void onResult(boolean result);
    }

    /**
     * 最大重试次数
     */
    private static final int MAX_RETRY_COUNT = 8;
    private static final String TAG = "WebViewHelper";
    /**
     * cookie 后缀
     */
    private static final String COOKIE_SUFFIX = "; path=/; domain=.sdkhost.example";

    /**
     * 判断是否登录
     */
    public static boolean isLoggedIn(String urlString) {
        LogUtils.d(TAG, "The request url: " + urlString);
        boolean result = false;
        if (TextUtils.isEmpty(urlString)) {
            LogUtils.d(TAG, "The url is undefined");
        } else {
            String cookie3 = getCookie2(urlString);
            LogUtils.d(TAG, "The Synced Cookie length: " + (cookie3 == null ? 0 : cookie3.length()));
            // Only the presence of the substrings Q= and T= anywhere in the cookie header is
            // tested, not their values; an empty URL or a URL with no cookies gives false.
            if (!TextUtils.isEmpty(cookie3) && cookie3.indexOf("Q=") != -1
                    && cookie3.indexOf("T=") != -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 设置默认cookie
     */
    public static boolean setDefaultCookies(Context context, String urlString) {
        String cookies[] = LoginCookieUtils.getCookies();
        return setCookies(context, urlString, cookies);
    }

    /**
     * 设置cookie
     */
    public static boolean setCookies(Context context, String urlString, String cookies[]) {
        LogUtils.d(TAG, "set cookie url: " + urlString + "   cookie count: " + (cookies == null ? 0 : cookies.length));
        boolean result = true;
        // Returns false only for an empty URL or an empty cookie array; the setCookie calls are
        // not checked, so true means the cookies were submitted, not that they were stored.
        if (TextUtils.isEmpty(urlString) || cookies == null || cookies.length < 1) {
            LogUtils.e(TAG, "The url or cookie is undefined");
            result = false;
        } else {
            // CookieSyncManager.getInstance throws unless createInstance has run first, so this
            // call must come before the sync below.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String s : cookies) {
                if (!TextUtils.isEmpty(s)) {
                    // Each non-empty entry gets the suffix so it is stored for path / on the whole
                    // login domain; empty entries are skipped.
                    s += COOKIE_SUFFIX;
                    cookieManager.setCookie(urlString, s);
                }
            }
            // Sync flushes the new cookies before they are read back; the read-back value is only
            // logged.
            CookieSyncManager.getInstance().sync();
            String attached = cookieManager.getCookie(urlString);
            LogUtils.d(TAG, "Attached Cookie length:\u3000" + (attached == null ? 0 : attached.length()));
        }
        return result;
    }

    /**
     * 发送结果
     */
    private static void postResult(Handler handler, final Callback2 cb, final boolean result) {
        if (handler == null || cb == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(result);
            }
        });
    }

    /**
     * 轮询同步cookie
     *
     * @param weakRef       webview弱引用
     * @param retryCount    重试次数
     * @param cb            回调方法
     */
    private static void pollLoginCookie(final WeakReference<WebView> weakRef, final String urlString,
                                        final Handler handler, final int retryCount, final Callback2 cb) {
        // With a null handler, postResult drops the result, so the callback is not called in that
        // case.
        if (weakRef == null || handler == null || TextUtils.isEmpty(urlString)) {
            postResult(handler, cb, false);
            return;
        }
        // The WebView is held only weakly between polls; if it has been collected by the time a
        // poll starts, polling ends with false.
        final WebView webView = weakRef.get();
        if (webView == null) {
            postResult(handler, cb, false);
            return;
        }
        // 同步cookie ，考虑到200毫秒 有可能无法同步完成
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (isLoggedIn(urlString)) {
                    postResult(handler, cb, true);
                } else {
                    // Checks run with retryCount 0 through MAX_RETRY_COUNT, so there are at most 9
                    // checks 200 ms apart, about 1.8 s before false is reported.
                    if (retryCount >= MAX_RETRY_COUNT) {
                        postResult(handler, cb, false);
                    } else {
                        pollLoginCookie(weakRef, urlString, handler, retryCount + 1, cb);
                    }
                }
            }
        }, 200);
    }

    /**
     * 获取cookie
     */
    public static String getCookie2(String urlString) {// all cookies for the url
        // Returns the cookie header CookieManager holds for the URL, or null if it holds none.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(urlString);
        return cookie;
    }

    /**
     * 清空缓存 cookie
     */
    public static void clearCookies(Context context) {
        LogUtils.i(TAG, "clear all cookies");
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            LogUtils.i(TAG, "", e);
        }
    }

    /**
     * 判断是否登录
     */
    public static void checkLogin(WebView webView, String urlString, Callback2 cb) {
        // new Handler() binds to the calling thread's Looper, so checkLogin must run on a thread
        // that has one, and every result is delivered back on that thread.
        Handler handler = new Handler();
        if (webView == null || TextUtils.isEmpty(urlString)) {
            postResult(handler, cb, false);
            return;
        }
        // 获取Q 和 T 串
        String Q = LoginCookieUtils.getQ();
        String T = LoginCookieUtils.getT();
        if (TextUtils.isEmpty(Q) || TextUtils.isEmpty(T)) {
            postResult(handler, cb, false);
            return;
        }
        // 如果不是访问登录域名直接返回失败
        if (urlString.indexOf("sdkhost.example") < 0) {
            postResult(handler, cb, false);
            return;
        } else {
            // The cookies are written first so the polling can find them; the setCookies result is
            // not used.
            setDefaultCookies(webView.getContext(), urlString);
            pollLoginCookie(new WeakReference<WebView>(webView), urlString, handler, 0, cb);
        }
    }
}
