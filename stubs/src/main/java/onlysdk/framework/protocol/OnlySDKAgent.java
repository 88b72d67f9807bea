// Stand-in for the OnlySDK channel framework (not served), the host of the sdkplugin plug-ins:
// the agent holds the channel's user, pay and share plug-ins, hands the game's init and lifecycle
// calls to them and keeps the listener that init results go to. Called members only.
package onlysdk.framework.protocol;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

import onlysdk.framework.enumtype.AgentFuncType;
import onlysdk.framework.listener.SDKActionListener;

public abstract class OnlySDKAgent {
    protected static OnlySDKAgent _agent = null;

    protected String _channelName = "";
    protected boolean _isDebugMode = false;
    protected SDKActionListener _lisenerSDKAct = null;
    protected Activity _activity = null;
    public String _strAppName = "";

    private final OnlySDKUser mUser;
    private final OnlySDKIAP mIAP;
    private final OnlySDKShare mShare;

    public OnlySDKAgent(OnlySDKUser userPlugin, OnlySDKIAP iapPlugin, OnlySDKShare sharePlugin) {
        mUser = userPlugin;
        mIAP = iapPlugin;
        mShare = sharePlugin;
        _agent = this;
    }

    public static OnlySDKAgent getAgent() {
        return _agent;
    }

    public OnlySDKUser getUserPlugin() {
        return mUser;
    }

    public OnlySDKIAP getIAPPlugin() {
        return mIAP;
    }

    public OnlySDKShare getSharePlugin() {
        return mShare;
    }

    public void setActionListener(SDKActionListener listener) {
        _lisenerSDKAct = listener;
    }

    public abstract String getSDKVersion();

    public abstract int getSDKType();

    public abstract boolean isSupportFunction(AgentFuncType type);

    /** Keeps the app's values and hands the activity and screen settings to each plug-in. */
    public void initSDK(String appName, String appID, String appKey, String appSecret, String privateKey,
                        Activity act, boolean isLandScape, boolean isBgTransparent, HashMap<String, String> extraInfo) {
        _strAppName = appName;
        _activity = act;
        if (mUser != null) {
            mUser._activity = act;
            mUser._isLandScape = isLandScape;
            mUser._isBgTransparent = isBgTransparent;
            mUser._isDebugMode = _isDebugMode;
        }
        if (mIAP != null) {
            mIAP._activity = act;
            mIAP._isLandScape = isLandScape;
            mIAP._isBgTransparent = isBgTransparent;
            mIAP._isDebugMode = _isDebugMode;
        }
        if (mShare != null) {
            mShare._activity = act;
        }
    }

    public void release() {
        if (mUser != null) {
            mUser.releaseData();
        }
        if (mIAP != null) {
            mIAP.releaseData();
        }
    }

    public void onStartHandle(HashMap<String, String> extraData) {
    }

    public void onResumeHandle(HashMap<String, String> extraData) {
    }

    public void onPauseHandle(HashMap<String, String> extraData) {
    }

    public void onStopHandle(HashMap<String, String> extraData) {
    }

    public void onDestroyHandle(HashMap<String, String> extraData) {
    }

    public void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> extraData) {
    }

    public void onRestart() {
    }

    public void onNewIntentHandle(Intent intent) {
    }

    public void onRequestPermissionsResultHandle(int requestCode, String[] permissions, int[] grantResults,
                                                 HashMap<String, String> extraData) {
    }
}
