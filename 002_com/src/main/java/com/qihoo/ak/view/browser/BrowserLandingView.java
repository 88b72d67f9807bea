package com.qihoo.ak.view.browser;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.ak.ad.base.landing.DefaultLandingBridge;
import com.qihoo.ak.ad.base.landing.LandingBridge;

/**
 * Landing page type 1: the ad URL (the key) in a web view, under a bar with its title.
 */
public class BrowserLandingView extends DefaultLandingBridge {
    /** Gives another SDK's own page for a key of its own, else null; that SDK sets it at its init. */
    public interface PageSource {
        LandingBridge pageFor(String key);
    }

    public static PageSource pageSource;
    /** the other SDK's page this one forwards to, or null */
    private LandingBridge page;
    protected Activity activity;
    protected WebView webView;
    private TextView titleView;
    private String url;

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setKey(String key) {
        if (page == null && pageSource != null && (page = pageSource.pageFor(key)) != null) {
            page.setActivity(activity);
        }
        if (page != null) {
            page.setKey(key);
            return;
        }
        this.url = key;
    }

    /** whether the page has the title bar */
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void start() {
        if (page != null) {
            page.start();
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        if (hasTitleBar()) {
            titleView = new TextView(activity);
            titleView.setText(url);
            root.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        }
        webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String u) {
                if (titleView != null && view.getTitle() != null) {
                    titleView.setText(view.getTitle());
                }
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(-1, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(root);
        webView.loadUrl(url);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (page != null) {
            page.onNewIntent(intent);
            return;
        }
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (page != null) {
            return page.dispatchKeyEvent(event);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (page != null) {
            page.onDestroy();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
