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

/**
 * Landing page type 1: the ad URL (the key) in a web view, under a bar with its title.
 */
public class BrowserLandingView extends DefaultLandingBridge {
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
        this.url = key;
    }

    /** whether the page has the title bar */
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    public void start() {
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
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
