package com.tortatix.mini.kof97;

/** The channel platform (account, pay, SDK screens) as JniProxy hands the engine's calls to it. */
public interface ChannelPlatformInterface {
	void release();

	boolean isLogined();

	boolean isGuest();

	void login();

	void loginQQ();

	void loginWeiXin();

	String getSessionId();

	void guestRegister();

	String getUserName();

	String getUserID();

	String getPlatformID();

	String getSubPlat();

	void changeAccount();

	void purchase(String orderNo, int itemId, String itemName, int itemNum, float price, int serviceID,
			String payType, String roleName, String roleID, String rate);

	void enterPlatformCenter();

	void enterPlatformForum();

	void enterPlatformFeedback();

	boolean hasPlatformCenter();

	boolean hasPlatformForum();

	boolean hasFeedback();

	String getPlatformCenterName();

	String getPlatformForumName();

	String getPlatformFeedbackName();

	void logoutPlatform();

	void loginGameCallback();

	void setValues(String json);

	void showPauseScreen();

	boolean showExitScreen();

	boolean supportFeature(int feature);

	void postinitializeGame();

	int getPlatformName();

	void doLogin();

	void submitExtendDataToSDK(int roleID, String roleName, int roleLevel, int serverID, String serverName);

	void submitExtendJsonDataToSDK(String json);

	void OnServerDealComplet(String json);

	boolean IsRealName();

	int GetRealNameAge();

	void OpenSdkRealName();

	int GetSdkUserType();

	String GetSdkUserName();

	boolean IsSupportRealName();
}
