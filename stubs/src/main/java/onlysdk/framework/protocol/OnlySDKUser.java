// Stand-in for the OnlySDK channel framework (not served): the base of a channel's user plug-in
// (sign-in, account, real-name). Holds the state the plug-in fills in. Called members only.
package onlysdk.framework.protocol;

import android.app.Activity;

import java.util.HashMap;

import onlysdk.framework.enumtype.UserFunctionType;
import onlysdk.framework.listener.UserActionListener;

public abstract class OnlySDKUser {
    public String _strCurUserID = "";
    public String _strCurUserName = "";
    protected String _channelName = "";
    protected Activity _activity = null;
    protected boolean _isLandScape = true;
    protected boolean _isBgTransparent = false;
    protected boolean _isDebugMode = false;
    protected boolean _isLogin = false;
    public String _strSessionID = "";
    protected UserActionListener _lisenerUserAct = null;
    protected boolean _isOpenedFloatWnd = false;

    public UserActionListener getActionListener() {
        return _lisenerUserAct;
    }

    public void setActionListener(UserActionListener listener) {
        _lisenerUserAct = listener;
    }

    /** Asks the channel for the signed-in user's real-name state, where the plug-in can. */
    public void CheckSdkRealName() {
        if (isSupportFunction(UserFunctionType.kUserFuncTypeAntiAddictionQuery)) {
            HashMap<String, String> args = new HashMap<String, String>();
            args.put("userid", _strCurUserID);
            args.put("accesstoken", _strSessionID);
            doAntiAddictionQuery(args);
        }
    }

    public void releaseData() {
        _isLogin = false;
        _isOpenedFloatWnd = false;
    }

    public abstract String getPluginVersion();

    public abstract void login(HashMap<String, String> args);

    public abstract void logout(HashMap<String, String> args);

    public abstract void switchAccount(HashMap<String, String> args);

    public abstract void showPauseScreen(HashMap<String, String> args);

    public abstract void showExitScreen(HashMap<String, String> args);

    public abstract boolean isLogined();

    public abstract void enterPlatformCenter(HashMap<String, String> args);

    public abstract void enterPlatformFeedback(HashMap<String, String> args);

    public abstract void enterService(HashMap<String, String> args);

    public abstract void submitExtendDataToSDK(HashMap<String, String> args);

    public abstract boolean isSupportFunction(UserFunctionType type);

    public abstract void openSDKFloatWnd(HashMap<String, String> args);

    public abstract void enterPlatformForum(HashMap<String, String> args);

    public abstract void doAntiAddictionQuery(HashMap<String, String> args);

    public abstract void doRealNameRegister(HashMap<String, String> args);

    public abstract void doGuestRegister(HashMap<String, String> args);
}
