package com.dorrolin.kof97ol.az.android360;

import android.app.Activity;
import android.util.Log;

import com.tortatix.mini.kof97.ChannelPlatformInterface;
import com.tortatix.mini.kof97.GameApp;

import java.util.HashMap;
import java.util.Iterator;

import onlysdk.framework.enumtype.ShareType;
import onlysdk.framework.enumtype.UserFunctionType;
import onlysdk.framework.protocol.OnlySDKAgent;
import onlysdk.framework.protocol.OnlySDKUser;

import org.json.JSONObject;

import sdkplugin.framework.protocol.PluginAgent;
import sdkplugin.framework.protocol.PluginIAP;
import sdkplugin.framework.protocol.PluginShare;
import sdkplugin.framework.protocol.PluginUser;

/**
 * The channel platform on the OnlySDK framework: creates the channel's plug-ins, hands the
 * engine's account, pay, share and role-data calls to them; MyPlatform adds the result listeners.
 */
public class ChannelPlatformInterfaceImpl implements ChannelPlatformInterface {
	protected static final String TAG = "ChannelPlatform";
	protected static OnlySDKAgent m_agentSDK = null;
	protected static boolean s_isLogoutByGame = false;
	public static boolean s_isInSDKRun = false;
	protected static Activity gameActivity = null;

	/** Values the game set with setValues, added to each purchase. */
	private final HashMap<String, String> m_values = new HashMap<String, String>();

	public ChannelPlatformInterfaceImpl(Activity act) {
		gameActivity = act;
		m_agentSDK = new PluginAgent(new PluginUser(), new PluginIAP(), new PluginShare());
		SetSDKRelatedListener();
		if (!GameApp.delayInitSDk) {
			InitSDK(act);
		} else if (GameApp.getApp().isMeetStartGameCondition()) {
			// delayed mode: the SDK starts in postinitializeGame, after the update screen
			GameApp.getApp().startGame();
		}
	}

	public void SetSDKRelatedListener() {
	}

	public OnlySDKAgent getSDKAgent() {
		return m_agentSDK;
	}

	private static String res(String name) {
		return GameApp.getApp().getResourceString(name, "string");
	}

	private OnlySDKUser user() {
		return m_agentSDK.getUserPlugin();
	}

	protected void InitSDK(Activity act) {
		Log.d(TAG, "InitSDK");
		m_agentSDK.initSDK(res("app_name"), res("gameID"), res("cpID"), res("merchantID"), "", act, true, false,
				new HashMap<String, String>());
	}

	private static HashMap<String, String> jsonToMap(String json) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject obj = new JSONObject(json);
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, obj.getString(key));
		}
		return map;
	}

	public void release() {
		if (m_agentSDK != null) {
			m_agentSDK.release();
		}
	}

	public boolean isLogined() {
		return user().isLogined();
	}

	public boolean isGuest() {
		return false;
	}

	public void login() {
		s_isInSDKRun = true;
		user().login(null);
	}

	public void loginQQ() {
		login();
	}

	public void loginWeiXin() {
		login();
	}

	public String getSessionId() {
		return user()._strSessionID;
	}

	public void guestRegister() {
		user().doGuestRegister(null);
	}

	public String getUserName() {
		return user()._strCurUserName;
	}

	public String getUserID() {
		return user()._strCurUserID;
	}

	public String getPlatformID() {
		return GameApp.platformID;
	}

	public String getSubPlat() {
		return res("ld_subplat");
	}

	public void changeAccount() {
		s_isInSDKRun = true;
		user().switchAccount(null);
	}

	public void purchase(String orderNo, int itemId, String itemName, int itemNum, float price, int serviceID,
			String payType, String roleName, String roleID, String rate) {
		HashMap<String, String> info = new HashMap<String, String>(m_values);
		info.put("orderNo", orderNo);
		info.put("itemId", String.valueOf(itemId));
		info.put("itemName", itemName);
		info.put("itemNum", String.valueOf(itemNum));
		info.put("price", String.valueOf(price));
		info.put("serviceID", String.valueOf(serviceID));
		info.put("payType", payType);
		info.put("roleName", roleName);
		info.put("roleID", roleID);
		info.put("rate", rate);
		pay(info);
	}

	private void pay(HashMap<String, String> info) {
		info.put("userID", user()._strCurUserID);
		info.put("accessToken", user()._strSessionID);
		info.put("payCallbackURL", res("payCallbackURL"));
		info.put("appName", res("app_name"));
		s_isInSDKRun = true;
		((PluginIAP) m_agentSDK.getIAPPlugin()).payForProduct(info);
	}

	public int purchaseWithJsonStrParam(String strJson) {
		try {
			HashMap<String, String> info = new HashMap<String, String>(m_values);
			info.putAll(jsonToMap(strJson));
			pay(info);
			return 1;
		} catch (Exception e) {
			Log.e(TAG, "purchaseWithJsonStrParam: " + e);
			return 0;
		}
	}

	public int SetValuesWithJsonStrParam(String strJson) {
		try {
			m_values.putAll(jsonToMap(strJson));
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public int socialShareWithJsonParam(String strJson) {
		try {
			m_agentSDK.getSharePlugin().share(ShareType.kShareTypeAll, jsonToMap(strJson));
			return 1;
		} catch (Exception e) {
			return 0;
		}
	}

	public void enterPlatformCenter() {
		s_isInSDKRun = true;
		user().enterPlatformCenter(null);
	}

	public void enterPlatformForum() {
		s_isInSDKRun = true;
		user().enterPlatformForum(null);
	}

	public void enterPlatformFeedback() {
		s_isInSDKRun = true;
		user().enterPlatformFeedback(null);
	}

	public boolean hasPlatformCenter() {
		return false;
	}

	public boolean hasPlatformForum() {
		return user().isSupportFunction(UserFunctionType.kUserFuncTypeEnterForum);
	}

	public boolean hasFeedback() {
		return false;
	}

	public String getPlatformCenterName() {
		return res("enterUserCenter");
	}

	public String getPlatformForumName() {
		return res("enterBBS");
	}

	public String getPlatformFeedbackName() {
		return res("enterFeedback");
	}

	public void logoutPlatform() {
		s_isLogoutByGame = true;
		user().logout(null);
	}

	public void loginGameCallback() {
	}

	public void setValues(String json) {
		SetValuesWithJsonStrParam(json);
	}

	public void showPauseScreen() {
		user().showPauseScreen(null);
	}

	public boolean showExitScreen() {
		if (!user().isSupportFunction(UserFunctionType.kUserFuncTypeShowExitScreen)) {
			return false;
		}
		s_isInSDKRun = true;
		user().showExitScreen(null);
		return true;
	}

	public boolean supportFeature(int feature) {
		return false;
	}

	public void postinitializeGame() {
	}

	public int getPlatformName() {
		return Integer.parseInt(res("platform_typeindex"));
	}

	public void doLogin() {
		login();
	}

	/** Role data: roleLevel etc. as text; type (loginGame, upgradeLevel, createRole, exitGame). */
	public void submitExtendDataToSDK(String roleId, String roleName, String roleLevel, String zoneId,
			String zoneName, String extension, String dataType, String roleCreateTime) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("roleID", roleId);
		data.put("roleName", roleName);
		data.put("roleLevel", roleLevel);
		data.put("zoneID", zoneId);
		data.put("zoneName", zoneName);
		data.put("extension", extension);
		data.put("type", dataType);
		data.put("roleCreateTime", roleCreateTime);
		user().submitExtendDataToSDK(data);
	}

	public void submitExtendDataToSDK(int roleID, String roleName, int roleLevel, int serverID, String serverName) {
		submitExtendDataToSDK(String.valueOf(roleID), roleName, String.valueOf(roleLevel), String.valueOf(serverID),
				serverName, "", "loginGame", "");
	}

	public void submitExtendJsonDataToSDK(String json) {
		try {
			user().submitExtendDataToSDK(jsonToMap(json));
		} catch (Exception e) {
			Log.e(TAG, "submitExtendJsonDataToSDK: " + e);
		}
	}

	public void OnServerDealComplet(String json) {
	}

	public boolean IsRealName() {
		return false;
	}

	public int GetRealNameAge() {
		return 0;
	}

	public void OpenSdkRealName() {
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("userid", user()._strCurUserID);
		s_isInSDKRun = true;
		user().doRealNameRegister(args);
	}

	public int GetSdkUserType() {
		return 0;
	}

	public String GetSdkUserName() {
		return user()._strCurUserName;
	}

	public boolean IsSupportRealName() {
		return user().isSupportFunction(UserFunctionType.kUserFuncTypeRealNameRegister);
	}
}
