package com.qihoo.gdtapi.view.webpage;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gdtapi.click.inner.InnerActionHandler;
import com.qihoo.gdtapi.click.inner.InnerActionUtil;
import com.qihoo.gdtapi.utils.ImageUtils;

/**
 * 落地页布局：标题栏（返回、标题、刷新、前进、关闭）、进度条、网页
 */
public final class WebPageLayout extends LinearLayout {

    interface PageCallback {
        void call();
    }

    static final class PageState {
        int status;
        boolean pending;
    }

    final Activity activity;
    WebView webView;
    ProgressBar progressBar;
    final PageState state = new PageState();
    String lastUrl = "";
    String currentUrl = "";
    long loadFinishedTime;
    final InnerActionUtil listener;
    private final TextView titleView;
    private final TextView backButton;
    private final TextView forwardButton;

    public WebPageLayout(Activity activity, String url, String adKey) {
        super(activity);
        this.activity = activity;
        this.listener = new InnerActionHandler(adKey);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        backButton = button("返回");
        backButton.setOnClickListener(new NavBackClickListener(this));
        bar.addView(backButton);
        titleView = new TextView(activity);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        bar.addView(titleView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView refresh = button("刷新");
        refresh.setOnClickListener(new RefreshClickListener(this));
        bar.addView(refresh);
        forwardButton = button("前进");
        forwardButton.setOnClickListener(new NavForwardClickListener(this));
        bar.addView(forwardButton);
        TextView closeButton = button("关闭");
        closeButton.setOnClickListener(new CloseClickListener(this));
        bar.addView(closeButton);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dipToPx(48)));

        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ImageUtils.dipToPx(3)));

        webView = new CustomWebView(activity);
        webView.setWebViewClient(new PageClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setDownloadListener(new DownloadStartListener(this));
        webView.setOnKeyListener(new BackKeyListener(this));
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        state.status = 2;
        listener.loadUrl(url);
        webView.loadUrl(url);
        updateNavigation();
    }

    private TextView button(String text) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(Color.parseColor("#333333"));
        int pad = ImageUtils.dipToPx(10);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            updateNavigation();
        } else {
            close();
        }
    }

    void close() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        listener.onDestroy();
        activity.finish();
    }

    void updateNavigation() {
        if (webView == null) {
            return;
        }
        backButton.setEnabled(true);
        forwardButton.setEnabled(webView.canGoForward());
    }

    void handleLoadError() {
        state.status = 4;
        state.pending = false;
        new ErrorCallback(this).call();
    }
}
