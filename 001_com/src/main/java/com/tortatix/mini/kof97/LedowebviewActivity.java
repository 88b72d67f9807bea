/*
 * Shows a web page inside this activity. The address, an optional query and a load mode are read
 * from static fields, and callers set them before the activity starts. onCreate loads the page and
 * wires the close, back and forward buttons. loadUrlWebview installs a web client that asks the
 * user about certificate errors, keeps link navigation inside the WebView and refreshes the back
 * and forward buttons after each page. The current instance and its views live in static fields
 * that the listeners share, and onDestroy releases them.
 */
package com.tortatix.mini.kof97;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;

import java.net.HttpURLConnection;
import java.net.URL;

//内嵌浏览器页面，传入url和加载方式
public class LedowebviewActivity extends Activity 
{
    private static final String TAG = "LedowebviewActivity:";
    //Activity本身
    private static Activity thisActivity = null;
    // 声明WebView变量
    private static WebView ledoWebView = null;
    //关闭webview
    private static Button ledoWebViewExtBtn = null;
    //返回上一个页面
    private static Button ledoWebViewGoBackBtn = null;
    //下一个页面
    private static Button ledoWebViewGoForwardBtn = null;

    //将要加载的地址
	private static String preLoadUrl = null;
	
	/**
	 * In "get" mode a non-empty value is appended to preLoadUrl after a "?". The "bxzw" mode
	 * ignores it.
	 */
	private static String postData = null;

	/**
	 * Must be set before the activity starts, because onCreate calls equals on it and a null value
	 * throws there. A value other than the two constants below loads no page at all.
	 */
	private static String loadType = null;

	// 加载方式
	private static final String LOADTYPE_GET = "get";
	private static final String LOADTYPE_BXZW = "bxzw";

	//获取将要加载的地址
	public static String getPreLoadUrl() {
		return preLoadUrl;
	}

	/**
	 * onCreate reads these values once, so they must be set before launch. They stay set across
	 * launches until they are overwritten.
	 */
	public static void setPreLoadUrl(String preLoadUrl) {
		LedowebviewActivity.preLoadUrl = preLoadUrl;
	}
	public static String getPostData() {return postData;}

	public static void setPostData(String postdata) {
		LedowebviewActivity.postData = postdata;
	}
	public static String getLoadType() {return loadType;}
	public static void setLoadType(String loadtype) {LedowebviewActivity.loadType = loadtype;}
	
	public static void setThisActivity(Activity act) {
		LedowebviewActivity.thisActivity = act;
	}

	public Activity getThisActivity() {
		return LedowebviewActivity.thisActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//加载布局文件
		super.onCreate(savedInstanceState);
		// The layout and view ids are looked up by name through GameApp at runtime instead of
		// through R.
		setContentView(GameApp.getApp().getUpdateResourceId("ledo_webview", "layout"));
		
		// Kept static so that the anonymous listeners and onDestroy can reach the running
		// instance.
		thisActivity = this;
		
		//初始化WebView
		ledoWebView = (WebView) findViewById(GameApp.getApp().getUpdateResourceId("ledowebView", "id"));

		ledoWebView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		//开启JavaScript支持
		ledoWebView.getSettings().setJavaScriptEnabled(true);
		 // 加载页面
		if (loadType.equals(LOADTYPE_GET)){
			// the page is fetched by the WebView itself (a request of its own would run on the
			// main thread and show nothing); postData, when given, is the query of the GET
			loadUrlWebview(postData == null || postData.isEmpty() ? preLoadUrl : preLoadUrl + "?" + postData);
		}

		// The get branch turns preLoadUrl "x" with postData "a=1" into "x?a=1". This mode loads
		// preLoadUrl unchanged.
		if (loadType.equals(LOADTYPE_BXZW)){
			loadUrlWebview(preLoadUrl);
		}
		//关闭按钮点击处理
		ledoWebViewExtBtn = (Button) findViewById(GameApp.getApp().getUpdateResourceId("ledowebviewfinish", "id"));
		// The close button only asks for confirmation. The dialog cannot be cancelled, so only its
		// yes or no button closes it.
		ledoWebViewExtBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//弹出确认框
				final LedoDialog ledoDialog = new LedoDialog(thisActivity);
				ledoDialog.setMessage(GameApp.getApp().getResourceString("exitwebview", "string"));
				ledoDialog.setYesOnclickListener(GameApp.getApp().getResourceString("exitwebviewyes", "string"),
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// On yes, the page is replaced by about:blank before the activity
		                    	// finishes. This goes through loadUrlWebview, so it also installs
		                    	// a fresh web client.
		                    	ledoDialog.dismiss();
		                    	//清空页面
								loadUrlWebview("about:blank");
		                    	//关闭Activity
		                    	thisActivity.finish();
		                    }
		                });
				ledoDialog.setNoOnclickListener(GameApp.getApp().getResourceString("exitwebviewno", "string"), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	ledoDialog.dismiss();
	                    }
	                });
				ledoDialog.setCancelable(false);
				ledoDialog.show();
			}
		});
		//返回上一个页面 以及 向前
		ledoWebViewGoBackBtn = (Button) findViewById(GameApp.getApp().getUpdateResourceId("ledowebviewgoback", "id"));
		ledoWebViewGoBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//执行返回操作
				goBack();
			}
		});

		ledoWebViewGoForwardBtn = (Button) findViewById(GameApp.getApp().getUpdateResourceId("ledowebviewgofoward", "id"));
		ledoWebViewGoForwardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//执行前进操作
				goForward();
			}
		});
	}

	//加载网页的方法
	protected void loadUrlWebview(String srcUrl) {
		// Each call installs a new client, which replaces the previous one. The client is set on
		// the same thread right after loadUrl, so it is in place when the asynchronous load
		// reports back.
		ledoWebView.loadUrl(srcUrl);

		ledoWebView.setWebViewClient(new LedoWebViewClient() {
			//ssl证书无效时
			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				// The certificate error leaves the load pending until the user presses yes or no.
				// Because the dialog cannot be cancelled, one of the buttons must call proceed or
				// cancel on the handler.
				final LedoDialog ledoDialog = new LedoDialog(GameApp.getApp());
				ledoDialog.setMessage(GameApp.getApp().getResourceString("sslinvalid", "string"));
				ledoDialog.setYesOnclickListener(GameApp.getApp().getResourceString("sslinvalidyes", "string"),
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	ledoDialog.dismiss();
		                    	handler.proceed();
		                    }
		                });
				ledoDialog.setNoOnclickListener(GameApp.getApp().getResourceString("sslinvalidno", "string"), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                    	ledoDialog.dismiss();
	                    	handler.cancel();
	                    }
	                });
				ledoDialog.setSingle(false);
				ledoDialog.setCancelable(false);
				ledoDialog.show();
			}
			
			 @Override
             public void onPageFinished(WebView view, String url) {
                     // The buttons follow the WebView history after every finished page, so the
                     // back button stays disabled on the first page.
                     if (ledoWebView.canGoBack()) {
                             ledoWebViewGoBackBtn.setEnabled(true);
                     } else {
                             ledoWebViewGoBackBtn.setEnabled(false);
                     }
                     if (ledoWebView.canGoForward()) {
                             ledoWebViewGoForwardBtn.setEnabled(true);
                     } else {
                             ledoWebViewGoForwardBtn.setEnabled(false);
                     }
             }
			
		   @Override
	       public boolean shouldOverrideUrlLoading(WebView view, String postData) {
		       view.loadUrl(postData);
		       return true;
		   }
		});
	}
	
	/**
	 * Does nothing at the start of the history, and goForward does nothing at its end.
	 */
	protected void goBack() {
        if (ledoWebView.canGoBack()) {
                ledoWebView.goBack();
        }
	}

	protected void goForward() {
        if (ledoWebView.canGoForward()) {
                ledoWebView.goForward();
        }
	}
	
	protected void reload() {
        ledoWebView.reload();
	}

	@Override
	protected void onDestroy() {
		// A newer instance may already have replaced thisActivity. Clearing only when this
		// instance is the stored one keeps the newer instance's WebView and buttons intact.
		if (thisActivity == this) {
			if (ledoWebView != null) {
				ledoWebView.destroy();
			}
			thisActivity = null;
			ledoWebView = null;
			ledoWebViewExtBtn = null;
			ledoWebViewGoBackBtn = null;
			ledoWebViewGoForwardBtn = null;
		}
		super.onDestroy();
	}
	//发送GET请求
	private static boolean sendGETRequest(String path) throws Exception {  
		URL url = new URL(path);  
		HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
		conn.setConnectTimeout(5000);  
		conn.setRequestMethod("GET"); 
		return conn.getResponseCode() == 200;  
	}
}
