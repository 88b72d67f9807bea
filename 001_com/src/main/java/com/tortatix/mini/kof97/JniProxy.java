/*
 * Static bridge between the game engine and a ChannelPlatformInterface from a channel SDK.
 * initialize must run first: most methods use the stored interface or activity without a null
 * check, and only release and showPauseScreen test it. Calls that open SDK UI (login, purchase,
 * platform pages, logout) are posted to the UI thread. Queries and a few other calls run on the
 * caller's thread. Login and logout callbacks are queued onto the GL view's thread before calling
 * native code. The autoLogin flag links onLogined and autoLogin.
 */
package com.tortatix.mini.kof97;

import android.app.Activity;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JniProxy {
	/**
	 * Set elsewhere; FlurryAppManager uses it as a fallback context when GameApp.getApp() is null.
	 */
	public static Activity currentActivity = null;
	/**
	 * Activity passed to initialize; used for every runOnUiThread hop.
	 */
	private static Activity application;
	private static ChannelPlatformInterface channelPlatformInterface;
	/**
	 * Set by onLogined when status is 0 and consumed by autoLogin.
	 */
	private static boolean autoLogin = false;
	public static boolean usePlatformExit = false;
	
	/**
	 * Must precede all other calls; it stores the activity and the SDK interface for later use.
	 */
	public static void initialize(final Activity app, final ChannelPlatformInterface platformInterface) {
		application = app;
		channelPlatformInterface = platformInterface;
	}
	
	public static void release()
	{
		if(channelPlatformInterface != null)
		{
			channelPlatformInterface.release();
		}
	}
	
	public static boolean isLogined() {
		return channelPlatformInterface.isLogined();
	}
	
	public static boolean isGuest() {
		return channelPlatformInterface.isGuest();
	}

	public static void login() {
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.login();
			}
		});
	}
	
	/**
	 * "qq" calls loginQQ and "weixin" calls loginWeiXin; any other value does nothing. parms must
	 * be non-null, because equals runs inside the UI-thread task.
	 */
	public static void loginWithParm(String parms) {
		final String login_type = parms;
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(login_type.equals("qq")){
					channelPlatformInterface.loginQQ();
				}else if(login_type.equals("weixin")){
					channelPlatformInterface.loginWeiXin();
				}
			}
		});
	}

	/**
	 * Like the other string getters here, it turns a null from the SDK into "" so callers never
	 * receive null.
	 */
	public static String getSessionId() {
		String ret = channelPlatformInterface.getSessionId();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public static void guestRegister() {
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.guestRegister();
			}
		});
	}
	
	public static String getUserName() {
		String ret = channelPlatformInterface.getUserName();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static String getUserID() {
		String ret = channelPlatformInterface.getUserID();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static String getPlatformID() {
		String ret = channelPlatformInterface.getPlatformID();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static String getSubPlat() {
		String ret = channelPlatformInterface.getSubPlat();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	/**
	 * Returns at once; a background thread waits one second and then posts changeAccount to the UI
	 * thread. An interrupt only prints its trace, and the switch still happens.
	 */
	public static void changeAccount() {
		new Thread() {
            @Override
            public void run() {
                try{
                    TimeUnit.SECONDS.sleep(1);
                }catch(InterruptedException e){
                	if(e != null) e.printStackTrace();
                }
                application.runOnUiThread(new Runnable() {
    				@Override
    				public void run() {
    					channelPlatformInterface.changeAccount();
    				}
    			});
            }
        }.start();
	}

	public static void purchase(final String orderNo, final int itemId, final String itemName, final int itemNum, final float price
			, final int serviceID, final String payType, final String roleName, final String roleID, final String rate) 
	{ 
		// The debug log omits payType, roleName, roleID and rate.
		Log.d("91SDK", "Purchase: orderNo: " + orderNo + " itemId: " + itemId + " itemName: " + itemName + " itemNum: " + itemNum + " price: " + price + " serviceID: " + serviceID);
		// All parameters are final so the UI-thread task can capture them.
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.purchase(orderNo, itemId, itemName, itemNum, price, serviceID, payType, roleName, roleID, rate);
			}
		});
	}

	public static void enterPlatformCenter() {
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.enterPlatformCenter();
			}
		});
	}

	public static void enterPlatformForum() {
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.enterPlatformForum();
			}
		});
	}

	public static void enterPlatformFeedback() {
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.enterPlatformFeedback();
			}
		});
	}

	public static boolean hasPlatformCenter() {
		return channelPlatformInterface.hasPlatformCenter();
	}
	
	public static boolean hasPlatformForum() {
		return channelPlatformInterface.hasPlatformForum();
	}

	public static boolean hasFeedback() {
		return channelPlatformInterface.hasFeedback();
	}

	public static String getPlatformCenterName() {
		String ret = channelPlatformInterface.getPlatformCenterName();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public static String getPlatformForumName() {
		String ret = channelPlatformInterface.getPlatformForumName();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public static String getPlatformFeedbackName() {
		String ret = channelPlatformInterface.getPlatformFeedbackName();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}

	public static void logoutPlatform() {
		application.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				channelPlatformInterface.logoutPlatform();
			}
		});
	}
	
	/**
	 * Runs on the caller's thread, not the UI thread.
	 */
	public static void loginGameCallback() {
		channelPlatformInterface.loginGameCallback();
	}
	
	public static void setValues(String jsonContent) {
		channelPlatformInterface.setValues(jsonContent);
	}
	
	/**
	 * The native callback runs on the GL renderer thread. A status of 0 arms autoLogin. OR-ing
	 * with 0 leaves the value unchanged, so loginstatus 0 reaches native code as 0, and 3 reaches
	 * it as 3 without arming.
	 */
	public static void onLogined(final int loginstatus){
		GameApp.getApp().mGLView.queueEvent(new Runnable(){
			public void run(){
				int status = loginstatus;
				if (loginstatus == 0){
					Log.d("main", "============set autologin true=========");
					JniProxy.setAutoLogin(true);
					status |= 0;
				}
				JniProxy.nativeOnLogined(status);
			}
		});
	}
	
	/**
	 * If armed, it clears the flag and reports 0|256 = 256 to native code; otherwise it does
	 * nothing, so each 0-status login allows one replay. Both paths run on the GL thread, so flag
	 * reads and writes follow queue order.
	 */
	public static void autoLogin(){
		GameApp.getApp().mGLView.queueEvent(new Runnable(){
			public void run(){
				if (JniProxy.isAutoLogin())
				{
					JniProxy.setAutoLogin(false);
                    int status = 0;
                    status |= 256;
					Log.d("main", "============autologin=========");
					JniProxy.nativeOnLogined(status);
				}
			}
		});
	}
	
	/**
	 * Unlike onLogined, it calls native code directly on the caller's thread.
	 */
	public static void onGuestRegistered(int status){
		nativeOnGuestRegistered(status);
	}
	
	public static void onRealName(){
		nativeOnRealName();
	}
	
	public static void onLogout(){
		GameApp.getApp().mGLView.queueEvent(new Runnable(){
			public void run(){
				JniProxy.nativeOnLogout();
			}
		});
	}
	/**
	 * The state is passed to GameApp as its decimal string.
	 */
	public static void onBuyFinished(int state){
		GameApp.OnPlatformBuyComplet(String.valueOf(state));
	}
	
	public static void setAutoLogin(boolean isauto){
		autoLogin = isauto;
	}
	
	public static boolean isAutoLogin(){
		return autoLogin;
	}
	
	/**
	 * Null-safe, unlike showExitScreen and the other direct calls.
	 */
	public static void showPauseScreen(){
		if(channelPlatformInterface != null){
			channelPlatformInterface.showPauseScreen();
		}
	}
	
	public static boolean showExitScreen(){
		return channelPlatformInterface.showExitScreen();
	}
	
	public static boolean supportFeature(int feature_type){
		return channelPlatformInterface.supportFeature(feature_type);
	}
	
	public static void postinitializeGame(){
		channelPlatformInterface.postinitializeGame();
	}
	
	public static int getPlatformName(){
		return channelPlatformInterface.getPlatformName();
	}
	
	/**
	 * doLogin, loginQQ and loginWeiXin call the SDK on the caller's thread, whereas login and
	 * loginWithParm post to the UI thread.
	 */
	public static void doLogin(){
		channelPlatformInterface.doLogin();
	}
	public static void loginQQ(){
		channelPlatformInterface.loginQQ();
	}
	public static void loginWeiXin(){
		channelPlatformInterface.loginWeiXin();
	}
	public static void submitExtendDataToSDK(int roleID, String roleName, int roleLevel, int serverID, String serverName){
		channelPlatformInterface.submitExtendDataToSDK(roleID, roleName, roleLevel, serverID, serverName);
	}
	public static void submitExtendJsonDataToSDK(String jsonData){
		channelPlatformInterface.submitExtendJsonDataToSDK(jsonData);
	}
	
	public static void OnServerDealComplet(String jsonData){
		channelPlatformInterface.OnServerDealComplet(jsonData);
	}
	
	public static boolean IsRealName(){
		return channelPlatformInterface.IsRealName();
	}
	
	public static int GetRealNameAge(){
		return channelPlatformInterface.GetRealNameAge();
	}
	
	public static void OpenSdkRealName(){
		 channelPlatformInterface.OpenSdkRealName();
	}
	
	public static int GetSdkUserType(){
		 return  channelPlatformInterface.GetSdkUserType();
	}
	
	public static String GetSdkUserName(){
		String ret = channelPlatformInterface.GetSdkUserName();
		if (ret == null) {
			ret = "";
		}
		return ret;
	}
	
	public static boolean IsSupportRealName(){
		return channelPlatformInterface.IsSupportRealName();
	}
	
	/**
	 * Implemented in the game's native library; only nativeSetMAC is public, and the rest are
	 * reached through the callbacks above.
	 */
	private native static void nativeOnLogined(int arg);
	public native static void nativeSetMAC(String arg);
	private native static void nativeOnGuestRegistered(int arg);
	private native static void nativeOnRealName();
	private native static void nativeOnLogout();
	
	/**
	 * Calls the Lua global function named tag with para on the GL thread. The call is dropped
	 * silently if the game is not yet initialised or has no GL view.
	 */
	public static void OnJavaCallLuaFunctionByTag(final String tag,final String para) 
	{
		if(GameApp.IsGameInitOk && GameApp.getApp().mGLView != null)
		{
		GameApp.getApp().mGLView.queueEvent(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(tag, para);
			}
		});
		}
	}
	
}
