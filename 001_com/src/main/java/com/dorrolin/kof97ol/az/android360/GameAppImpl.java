/*
 * Activity base that creates the channel SDK platform and passes lifecycle events and game
 * requests to it. The constructor always sets delayInitSDk to true, so initializeSDK runs the
 * network check, and that check builds the MyPlatform and passes it to JniProxy.initialize once
 * the network is available. Purchase, settings, share and role-data requests go to that platform
 * and return 0 while it is null. Each lifecycle callback calls the matching SDK agent hook only if
 * the agent reports support for it. m_parentOnPause and isAppActived link onPause, onStop and
 * onResume across one background cycle.
 */
package com.dorrolin.kof97ol.az.android360;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tortatix.mini.kof97.FlurryAppManager;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.JniProxy;

import java.util.HashMap;
import java.util.List;

import onlysdk.framework.enumtype.AgentFuncType;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxRenderer;

public abstract class GameAppImpl extends GameApp {
	/**
	 * Cleared by onStop when no process of this package is in the foreground; onResume then shows
	 * the pause screen once and sets it back to true.
	 */
	protected boolean isAppActived = true;
	/**
	 * Null until SDK setup creates it, so every forwarding method and lifecycle hook checks it
	 * first and skips the call while it is null.
	 */
	protected MyPlatform m_platform = null;

	/**
	 * Set by onPause when it replaces the parent's pause handling, so that onStop completes the
	 * engine pause itself; onResume clears it when the agent supports
	 * kAgentFuncTypeGameWillNotShowInSDKRun.
	 */
	private boolean m_parentOnPause = false;

	public GameAppImpl() {
		super();
		// The two literals never match, so the else branch always runs and delayInitSDk is always
		// true.
		if ("1".equals("0")) {
			// 首次运行
			delayInitSDk = false;
		} else {
			// 延时执行
			delayInitSDk = true;
		}
	}

	@Override
	protected void CheckAndShowNetworkDialog() {
		// With delayed init, this is where the platform is created and handed to JniProxy; when
		// the check fails, the game UI is sent message 3 and nothing is created.
		boolean ret = checkNetwork(this);
		if (ret == true) {
			GameApp.getApp().setCheckNetworkOKFlag(true);

			if (delayInitSDk) {
				// 延时执行
				m_platform = new MyPlatform(this);
				JniProxy.initialize(this, m_platform);
			} else {
				// 首次运行
				if (GameApp.getApp().isMeetStartGameCondition())
					GameApp.getApp().startGame();
			}

		} else {
			GameApp.getApp().SendGameUIMessage(3);
		}
	}

	/**
	 * Exit path: ends analytics tracking, releases the native bridge and finishes the activity
	 * before System.exit, which must come last because nothing after it runs.
	 */
	DialogInterface.OnClickListener listenerYES = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			FlurryAppManager.onKillUMProcess(GameApp.getApp());
			JniProxy.release();
			GameApp.getApp().finish();
			System.exit(0);
		}
	};

	/**
	 * Repeats the network check, which can create the platform if the connection has come back.
	 */
	DialogInterface.OnClickListener listenerNO = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			CheckAndShowNetworkDialog();
		}
	};

	@Override
	protected void initializeSDK() {
		FlurryAppManager.log("GAI_initializeSDK");

		// A non-null platform means setup already ran, so later calls only log and never build a
		// second platform or call JniProxy.initialize again.
		if (m_platform == null) {
			if (delayInitSDk) {
				FlurryAppManager.log("GAI_initializeSDK 1");
				// 延时执行
				CheckAndShowNetworkDialog();
			} else {
				FlurryAppManager.log("GAI_initializeSDK 2");
				// 首次运行
				m_platform = new MyPlatform(this);
				JniProxy.initialize(this, m_platform);
			}
		} else {
			FlurryAppManager.log("GAI_initializeSDK 3");
		}
	}

	@Override
	protected Class<?> getUpdateResourceClass() {
		// For package name p this loads class p.R by reflection; if there is no such class, the
		// stack trace is printed and null is returned.
		Class<?> ApplicationR = null;
		try {
			String applicationR = this.getPackageName() + ".R";
			ApplicationR = Class.forName(applicationR);
		} catch (ClassNotFoundException e) {
			if (e != null) {
				e.printStackTrace();
			}
		}

		return ApplicationR;

	}

	@Override
	protected void submitExtendDataToSDK(String roleId, String roleName,
			String roleLevel, String zoneId, String zoneName, String msgType,
			String loginType, String gameFlowType) {
		// With no platform the role data is dropped.
		if (m_platform != null) {
			m_platform.submitExtendDataToSDK(roleId, roleName, roleLevel,
					zoneId, zoneName, msgType, loginType, gameFlowType);
		}
	}

	@Override
	protected int purchaseWithJsonStrParam(String strJson) {
		int ret = 0;
		// Returns 0 while no platform exists, otherwise the platform's own result; the next two
		// methods follow the same pattern.
		if (m_platform != null) {
			ret = m_platform.purchaseWithJsonStrParam(strJson);
		}
		return ret;
	}

	@Override
	protected int SetValuesWithJsonStrParam(String strJson) {
		int ret = 0;
		if (m_platform != null) {
			ret = m_platform.SetValuesWithJsonStrParam(strJson);
		}
		return ret;
	}

	@Override
	protected int socialShareWithJsonParam(String strJson) {
		int ret = 0;
		if (m_platform != null) {
			ret = m_platform.socialShareWithJsonParam(strJson);
		}
		return ret;
	}

	@Override
	protected void showGameExitScreenWithJsonParam(String strJson) {
		// Only posts a UI message; the JSON argument is ignored here and in exitGameWithJsonParam.
		GameApp.getApp().SendGameUIMessage(4);
	}

	@Override
	protected void exitGameWithJsonParam(String strJson) {
		GameApp.getApp()
				.SendGameUIMessage(5);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each hook below uses the same three checks: the platform exists, its agent exists, and
		// the agent reports the function as supported.
		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnStartHandle)) {
			m_platform.getSDKAgent().onStartHandle(null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnResumeHandle)) {
			m_platform.getSDKAgent().onResumeHandle(null);
		}

		// isAppActived was cleared by onStop after the app left the foreground, so the pause
		// screen is shown once for each such return.
		if (!isAppActived) {
			JniProxy.showPauseScreen();
			isAppActived = true;
		}

		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeGameWillNotShowInSDKRun)) {
			m_parentOnPause = false;
		}
	}

	@Override
	protected void onPause() {

		boolean bParentOnPauseHandle = false;
		// The takeover applies only while an SDK screen runs (s_isInSDKRun, which the login
		// callbacks and onStop clear) and the agent declares that the game will not be shown.
		if (m_platform != null && ChannelPlatformInterfaceImpl.s_isInSDKRun
				&& m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeGameWillNotShowInSDKRun)) {
			bParentOnPauseHandle = true;
		}

		if (bParentOnPauseHandle) {
			// 父类方法不要执行，此处自己来处理
			m_parentOnPause = true;
			// parentPause runs in place of super.onPause; onStop completes the engine pause when
			// it sees m_parentOnPause.
			parentPause();
		} else {
			m_parentOnPause = false;
			super.onPause();
		}

		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnPauseHandle)) {
			m_platform.getSDKAgent().onPauseHandle(null);
		}

	}

	@Override
	protected void onStop() {

		boolean bGameWillNotShowInSDKRun = false;
		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeGameWillNotShowInSDKRun)) {
			bGameWillNotShowInSDKRun = true;
		}

		// Does the engine pause that the skipped super.onPause left out: pauses the Cocos2d-x
		// helper, marks the renderer as in background and pauses the GL view if it exists, all
		// before super.onStop.
		if (m_parentOnPause && bGameWillNotShowInSDKRun) {
			Cocos2dxHelper.onPause();
			Cocos2dxRenderer.SetInBackground(true);
			if (mGLView != null) {
				mGLView.onPause();
			}
		}

		super.onStop();

		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnStopHandle)) {
			m_platform.getSDKAgent().onStopHandle(null);
		}

		// Marks the app inactive only when no process named after the package has foreground
		// importance.
		if (!isAppOnFrontground()) {
			isAppActived = false;
		}

		// Ends the SDK-run state, so the next onPause takes the normal parent path unless the
		// state is set again.
		if (bGameWillNotShowInSDKRun && m_platform != null) {
			ChannelPlatformInterfaceImpl.s_isInSDKRun = false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnActivityResultHandle)) {
			m_platform.getSDKAgent().onActivityResultHandle(requestCode,
					resultCode, data, null);
		}

	}

	@Override
	protected void onNewIntent(Intent data) {
		super.onNewIntent(data);
		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnNewIntentHandle)) {
			m_platform.getSDKAgent().onNewIntentHandle(data);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(AgentFuncType.kAgentFuncTypeOnRestartHandle)) {
			m_platform.getSDKAgent().onRestart();
		}
	}

	/**
	 * Looks for a running process named after the package with IMPORTANCE_FOREGROUND; a null
	 * process list and no match both count as not in the foreground.
	 */
	public boolean isAppOnFrontground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (m_platform != null && m_platform.getSDKAgent() != null
				&& m_platform.getSDKAgent().isSupportFunction(
						AgentFuncType.kAgentFuncTypeonRequestPermissionsResultHandle)) {

			// The agent gets an empty info map.
			HashMap<String, String> info = new HashMap<String, String>();
			m_platform.getSDKAgent().onRequestPermissionsResultHandle(
					requestCode, permissions, grantResults, info);

		}
	}
}
