/*
 * Channel SDK adapter that turns SDK callbacks into calls on the native game through JniProxy and
 * the Lua bridge. SetSDKRelatedListener registers four static listeners on the agent, for SDK
 * actions, user accounts, payments and sharing, so all instances share them and the static flags
 * s_isLogoutByGame and s_isInSDKRun that they update. postinitializeGame starts SDK init when
 * GameApp.delayInitSDk is set. The action listener then either flags success on GameApp or exits
 * the process. Login, logout and purchase results reach the game as integer codes passed to
 * onLogined and onBuyFinished.
 */
package com.dorrolin.kof97ol.az.android360;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.tortatix.mini.kof97.FlurryAppManager;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.JniProxy;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import onlysdk.framework.enumtype.PayResultCode;
import onlysdk.framework.enumtype.SDKActionResultCode;
import onlysdk.framework.enumtype.ShareResultCode;
import onlysdk.framework.enumtype.UserActionResultCode;
import onlysdk.framework.enumtype.UserFunctionType;
import onlysdk.framework.listener.PayResultListener;
import onlysdk.framework.listener.SDKActionListener;
import onlysdk.framework.listener.ShareResultListener;
import onlysdk.framework.listener.UserActionListener;
import onlysdk.framework.protocol.OnlySDKAgent;
import onlysdk.framework.protocol.OnlySDKUser;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class MyPlatform extends ChannelPlatformInterfaceImpl {
	public static String s_faqurl = null;

	public static void FAQ(String qqAccount) {

	}

	public static DialogInterface.OnClickListener listenerJustForTip = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			return;
		}
	};

	/**
	 * Same teardown order as the exit paths in the listeners below: analytics, native bridge,
	 * activity, then process exit.
	 */
	public static DialogInterface.OnClickListener listenerExitGame = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			FlurryAppManager.onKillUMProcess(GameApp.getApp());
			JniProxy.release();
			GameApp.getApp().finish();
			System.exit(0);
		}
	};

	protected static SDKActionListener m_sdkActionCallback = new SDKActionListener() {
		@Override
		public void onSDKActionResult(final SDKActionResultCode ret,
				String strMsg, HashMap<String, String> mapInfo) {

			switch (ret) {
			case kSDKActionInitSuccess:
				Log.d(TAG, "init sdk success");
				FlurryAppManager.log("MP_kSDKActionInitSuccess");
				// Opens the float window only when an agent exists and its user plugin supports
				// kUserFuncTypeFloatWnd.
				if (m_agentSDK!=null && m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeFloatWnd)) {
					m_agentSDK.getUserPlugin().openSDKFloatWnd(null);
				}
				// Sets the success flag and then notifies the app; both steps are skipped when
				// there is no GameApp instance.
				if (GameApp.getApp() != null) {
					GameApp.getApp().setInitSDKSucceedFlag(true);
					GameApp.getApp().onInitSDKSuccess();
				}
				break;
			case kSDKActionInitFail:
				Log.d(TAG, "init sdk failed");
				FlurryAppManager.log("MP_kSDKActionInitFail");
				// Reports the failure to the game UI as message 2; nothing here retries.
				GameApp.getApp()
						.SendGameUIMessage(2);
				break;
			case kSDKActionInitResultForceClose:
				Log.d(TAG, "init result force game close");
				FlurryAppManager.log("MP_kSDKActionInitResultForceClose");
				FlurryAppManager.onKillUMProcess(GameApp.getApp());
				JniProxy.release();
				GameApp.getApp().finish();
				System.exit(0);
				break;
			// A logout pushed by the SDK reports the same onLogout and onLogined(3) pair as
			// kLogoutSuccess, without the delay.
			case kSDKActionDoPushGameLogOut:
				Log.d(TAG, "kSDKActionDoPushGameLogOut");
				FlurryAppManager.log("MP_kSDKActionDoPushGameLogOut");
				// logout
				JniProxy.onLogout();
				JniProxy.onLogined(3);

				break;
			default:

				break;
			}
		}
	};

	/**
	 * Handles login, logout, account switch and anti-addiction results; most login outcomes clear
	 * both static flags, so GameAppImpl's next onPause takes the normal path.
	 */
	protected static UserActionListener m_userActionCallback = new UserActionListener() {
		@Override
		public void onUserActionResult(final UserActionResultCode ret,
				String strMsg, HashMap<String, String> mapInfo) {
			switch (ret) {
			case kUserInitSuccess:
				FlurryAppManager.log("MP_kUserInitSuccess");
				break;
			case kUserInitFail:
				FlurryAppManager.log("MP_kUserInitFail");
				break;
			case kLoginSuccess:
			{
				FlurryAppManager.log("MP_kLoginSuccess");
				OnlySDKUser pUser = OnlySDKAgent.getAgent().getUserPlugin();
				// Records the login under the current SDK user ID before reporting code 0 to the
				// game.
				FlurryAppManager.onUMTrack(GameApp.getApp(),pUser._strCurUserID,"login");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				JniProxy.onLogined(0);
				// Asks for real-name verification only if the plugin supports it; its success
				// comes back as kRealNameSuccess.
				if (m_agentSDK!=null &&m_agentSDK.getUserPlugin() !=null &&
						m_agentSDK.getUserPlugin().isSupportFunction(UserFunctionType.kUserFuncTypeIsRealName)) {
					m_agentSDK.getUserPlugin().CheckSdkRealName();
				}
				break;
			}
			case kLoginGuestSuccess:
				FlurryAppManager.log("MP_kLoginGuestSuccess");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				// 1表示是游客登陆
                JniProxy.onLogined(1);
				break;
			case kLoginNetworkError:
				FlurryAppManager.log("MP_kLoginNetworkError");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				// falls through to the login failure handling
			case kLoginFail:
				FlurryAppManager.log("MP_kLoginFail");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				// 2表示登陆失败
                JniProxy.onLogined(2);
			    break;
			case kLoginCancel:
				FlurryAppManager.log("MP_kLoginCancel");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				// 2表示登陆失败
                JniProxy.onLogined(2);
				break;
			// Leaves s_isLogoutByGame unchanged, unlike the other login outcomes.
			case kLoginNoNeed:
				FlurryAppManager.log("MP_kLoginNoNeed");
				s_isInSDKRun = false;
				break;
			case kLogoutSuccess:
				FlurryAppManager.log("MP_kLogoutSuccess");
				Log.d(TAG, "log out success");
				// A message of exactly "setLogoutByGame" marks the logout as started by the game;
				// the flag may already be true from before.
				if("setLogoutByGame".equals(strMsg)){
					s_isLogoutByGame = true;
				}
				s_isInSDKRun = false;
				// Logouts not started by the game are reported after about 500 ms, from a worker
				// thread that posts to the UI thread; game-started ones are reported at once on
				// the calling thread. The report is still posted if the sleep is interrupted.
				if (!s_isLogoutByGame) {
					new Thread(){
						@Override
						public void run(){
							try {
								TimeUnit.MILLISECONDS.sleep(500);
							} catch (InterruptedException e) {
								if (e != null) {
									e.printStackTrace();
								}
							}

								gameActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Logout
										JniProxy.onLogout();
										JniProxy.onLogined(3);
									}
								});
						}
					}.start();

				}else{
					JniProxy.onLogout();
					JniProxy.onLogined(3);
				}

				// Cleared straight away, before the delayed report runs; the posted runnable does
				// not read it.
				s_isLogoutByGame = false;

				break;
			case kLogoutFail:
				FlurryAppManager.log("MP_kLogoutFail");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				break;

			case kPlatformCenterEnter:
				FlurryAppManager.log("MP_kPlatformCenterEnter");
				break;
			case kExitAntiAddiction:
				FlurryAppManager.log("MP_kExitAntiAddiction");
				break;
			case kPauseGame:
				FlurryAppManager.log("MP_kPauseGame");
				break;
			case kExitGame:
				FlurryAppManager.log("MP_kExitGame");

				// Same exit sequence as listenerExitGame.
				FlurryAppManager
						.onKillUMProcess(GameApp
								.getApp());

				JniProxy.release();
				GameApp.getApp().finish();
				System.exit(0);
				break;
			case kAntiAddictionQueryNoUserData:
				FlurryAppManager.log("MP_kAntiAddictionQueryNoUserData");
				break;
			case kAntiAddictionQueryNotAdult:
				FlurryAppManager.log("MP_kAntiAddictionQueryNotAdult");
				break;
			case kAntiAddictionQueryAdult:
				FlurryAppManager.log("MP_kAntiAddictionQueryAdult");
				break;
			// Real-name registration and account-switch results only clear the flags; the game is
			// not told.
			case kRealNameRegister:
				FlurryAppManager.log("MP_kRealNameRegister");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				break;
			case kAccountSwitchSuccess:
				FlurryAppManager.log("MP_kAccountSwitchSuccess");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				break;
			case kAccountSwitchFail:
				FlurryAppManager.log("MP_kAccountSwitchFail");
				s_isLogoutByGame = false;
				s_isInSDKRun = false;
				break;
			case kRealNameSuccess:
				FlurryAppManager.log("MP_kRealNameSuccess");
				//实名认证成功
				JniProxy.onRealName();
				break;
			default:

				break;
			}
		}
	};

	/**
	 * Maps purchase results to onBuyFinished codes: success gives 3, failure or cancel gives 5,
	 * SMS sent or request submitted gives 4, and all other results are only logged.
	 */
	protected static PayResultListener m_payResultCallback = new PayResultListener() {
		@Override
		public void onPayResult(PayResultCode ret, String strMsg,
				HashMap<String, String> mapInfo) {
			switch (ret) {
			case kPaySuccess:
				FlurryAppManager.log("MP_kPaySuccess");
				Log.d(TAG, "pay success");
				JniProxy.onBuyFinished(3);
				break;
			case kPayFail:
				FlurryAppManager.log("MP_kPayFail");
				Log.d(TAG, "pay failed");
				JniProxy.onBuyFinished(5);
				break;
			case kPayCancel:
				FlurryAppManager.log("MP_kPayCancel");
				Log.d(TAG, "pay cancel");
				JniProxy.onBuyFinished(5);
				break;
			case kPayOrderSuccess:
				FlurryAppManager.log("MP_kPayOrderSuccess");
				Log.d(TAG, "pay order success");
				break;
			case kPayOrderFail:
				FlurryAppManager.log("MP_kPayOrderFail");
				Log.d(TAG, "pay order fail");
				break;
			case kPayNetworkError:
				FlurryAppManager.log("MP_kPayNetworkError");
				break;
			case kPayAsynSmsSent:
				FlurryAppManager.log("MP_kPayAsynSmsSent");
				Log.d(TAG, "pay asyn sms sent");
				JniProxy.onBuyFinished(4);
				break;
			case kPayRequestSubmitted:
				FlurryAppManager.log("MP_kPayRequestSubmitted");
				Log.d(TAG, "pay submitted");
				JniProxy.onBuyFinished(4);
				break;
			case kPayProductionInforIncomplete:
				FlurryAppManager.log("MP_kPayProductionInforIncomplete");
				break;
			case kPayInitSuccess:
				FlurryAppManager.log("MP_kPayInitSuccess");
				break;
			case kPayInitFail:
				FlurryAppManager.log("MP_kPayInitFail");
				break;
			default:
				break;
			}
		}
	};

	protected static ShareResultListener m_shareResultCallback = new ShareResultListener() {
		@Override
		public void onShareResult(ShareResultCode ret, String strMsg,
				HashMap<String, String> mapInfo) {
			switch (ret) {
			case kShareSuccess:
				// A missing or empty shareType becomes "all", which gives {"shareType":"all"}; the
				// value is put into the JSON text unchanged.
				String par_shareType = mapInfo.get("shareType");
				if (par_shareType == null || par_shareType.isEmpty()) {
					par_shareType = "all";
				}
				String strJson = "{\"shareType\":\"" + par_shareType + "\"}";

				Cocos2dxLuaJavaBridge
						.callLuaGlobalFunctionWithString(
								"TWShareMgr.OnShareSuccessWithJsonStr",
								strJson);

			// kShareSuccess runs on into default, which only breaks; all other share results are
			// ignored.
			default:
				break;
			}
		}
	};

	@Override
	public void SetSDKRelatedListener() {
		// With no agent nothing is registered; when an agent exists, this code expects its user,
		// IAP and share plugins to be present.
		if (m_agentSDK != null) {
			m_agentSDK.setActionListener(m_sdkActionCallback);
			m_agentSDK.getUserPlugin().setActionListener(m_userActionCallback);
			m_agentSDK.getIAPPlugin().setResultListener(m_payResultCallback);
			m_agentSDK.getSharePlugin().setResultListener(m_shareResultCallback);
		}
	}

	public MyPlatform(Activity act) {
		super(act);
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public void postinitializeGame() {
		// The platform starts SDK init here only in delayed mode; the result arrives in
		// m_sdkActionCallback.
		if (GameApp.delayInitSDk) {
			InitSDK(gameActivity);
		}
	}

	@Override
	public boolean supportFeature(int feature) {
		boolean ret = false;

		// Only feature 1 is reported as supported; every other value gives false.
		switch (feature) {
		case 1:
			ret = true;
			break;
		default:
			break;
		}

		return ret;
	}
}
