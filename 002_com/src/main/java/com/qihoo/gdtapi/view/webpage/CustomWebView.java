/*
 * A WebView preset for ad pages. Scroll bars and overscroll are off, the background is white, and
 * JavaScript, DOM storage, database and geolocation are on, while file access and password saving
 * are off. destroy() stops loading and clears views, cache and history before the platform
 * teardown.
 */
package com.qihoo.gdtapi.view.webpage;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo.gdtapi.constants.GlobalSettings;

public final class CustomWebView extends WebView {

	public CustomWebView(Context context) {
		super(context);
		
		// setWebContentsDebuggingEnabled only exists from API 19.
		if (Build.VERSION.SDK_INT >=19) {
		    setWebContentsDebuggingEnabled(GlobalSettings.webContentsDebugging);
        }
		
		setAnimationCacheEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		setBackgroundColor(Color.parseColor("#ffffff"));

		// Hardware layers from API 19, software rendering below it.
		if (Build.VERSION.SDK_INT >= 19) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		if (Build.VERSION.SDK_INT >= 9) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
		final WebSettings settings = getSettings();

		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(false);
		settings.setAppCacheEnabled(false);
		settings.setAllowFileAccess(false);
		settings.setSavePassword(false);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		settings.setDatabaseEnabled(true);
		// One private app directory serves as both the database path and the geolocation database
		// path.
		String databasePath = getContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// Pre-KitKat only; later versions manage the database location themselves and ignore this
		// setting.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			settings.setDatabasePath(databasePath);
		}

		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(databasePath);
		settings.setDomStorageEnabled(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //兼容模式：https内不加载http脚本
		}
	}

	@Override
	public void destroy() {
		// The cleanup runs before super.destroy, since the web view should not be used once
		// destroyed.
		this.stopLoading();
		this.removeAllViews();
		this.destroyDrawingCache();
		this.clearCache(true);
		this.clearHistory();
		this.freeMemory();
		super.destroy();
	}
}
