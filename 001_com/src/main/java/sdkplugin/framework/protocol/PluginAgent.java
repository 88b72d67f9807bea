/*
 * Adapts the OnlySDKAgent base class to the Matrix SDK, forwarding activity lifecycle events to
 * the matching Matrix calls and turning Matrix callbacks into results for the agent's listeners.
 * initSDK hands its arguments to the base class, then initializes Matrix with _activity's
 * application and registers mSDKCallBack through Matrix.setActivity; the lifecycle handlers
 * afterwards pass that same _activity to Matrix. isSupportFunction tells the framework which
 * lifecycle handlers to route here. A separate self check sends a ContainerActivity intent through
 * Matrix and only logs the returned error code and message.
 */
package sdkplugin.framework.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import onlysdk.framework.enumtype.AgentFuncType;
import onlysdk.framework.enumtype.EnumSDKType;
import onlysdk.framework.enumtype.SDKActionResultCode;
import onlysdk.framework.enumtype.UserActionResultCode;
import onlysdk.framework.protocol.OnlySDKAgent;
import onlysdk.framework.protocol.OnlySDKIAP;
import onlysdk.framework.protocol.OnlySDKShare;
import onlysdk.framework.protocol.OnlySDKUser;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginAgent extends OnlySDKAgent {

    private boolean c_isSelfCheckMode = false;

    /**
     * Receives function codes from Matrix once registered in initSDK; only 258 and 2092 are acted
     * on, any other code is ignored.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallBack = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context context, int functionCode, String functionParams) {
            switch (functionCode) {
                case 258:
                    // 切换帐号后通知游戏已注销
                    getUserPlugin().switchAccount(null);
                    UserActionResultCode errorCode = UserActionResultCode.kLogoutSuccess;
                    if (getUserPlugin().getActionListener() != null) {
                        getUserPlugin().getActionListener().onUserActionResult(errorCode, "", null);
                    }
                    break;
                case 2092:
                    // 初始化成功
                    SDKActionResultCode sdkErrorCode = SDKActionResultCode.kSDKActionInitSuccess;
                    // With no SDK action listener set, the success result is dropped rather than
                    // kept for later.
                    if (_lisenerSDKAct != null) {
                        _lisenerSDKAct.onSDKActionResult(sdkErrorCode, "", null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public PluginAgent(OnlySDKUser userPlugin, OnlySDKIAP iapPlugin, OnlySDKShare sharePlugin) {
        super(userPlugin, iapPlugin, sharePlugin);
        // The channel name is also the log tag used by doSdkSelfCheck.
        _channelName = "Qihoo360";
        // Stores this instance in the base class's _agent field, so the base refers to this
        // subclass through it.
        _agent = this;
    }

    @Override
    public String getSDKVersion() {
        return "2.3.4(788)kof97";
    }

    @Override
    public int getSDKType() {
        return EnumSDKType.kSDKType_Qihoo360.ordinal();
    }

    /**
     * 构建360SDK自检用的Intent
     *
     * @return 360SDK自检用的Intent
     */
    private Intent getSelfCheckIntent() {
        // The bundle is empty, so the intent carries no extras beyond its ContainerActivity
        // target.
        Bundle bundle = new Bundle();
        Intent selfCheckIntent = new Intent(_activity, ContainerActivity.class);
        selfCheckIntent.putExtras(bundle);
        return selfCheckIntent;
    }

    /**
     * The result arrives in onFinished and is only logged, and only when _isDebugMode is set;
     * nothing else in the agent changes.
     */
    protected void doSdkSelfCheck() {
        Intent selfCheckIntent = getSelfCheckIntent();
        Matrix.execute(_activity, selfCheckIntent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if (_isDebugMode)
                    Log.d(_channelName, "self check result: " + data);
                JSONObject json;
                try {
                    json = new JSONObject(data);
                    String errorMsg = json.optString("error_msg");
                    // getInt throws if error_code is missing, ending in the JSONException branch,
                    // while a missing error_msg just becomes an empty string.
                    int errorCode = json.getInt("error_code");
                    if (errorCode == 0) {
                        if (_isDebugMode)
                            Log.d(_channelName, "self check result success");
                    } else if (_isDebugMode) {
                        Log.d(_channelName, "self check result failed");
                    }
                    if (_isDebugMode)
                        Log.d(_channelName, "self check errorMsg: " + errorMsg);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs the base release first, then destroys Matrix for the same activity.
     */
    @Override
    public void release() {
        super.release();
        Matrix.destroy(_activity);
    }

    @Override
    public void initSDK(String appName, String appID, String appKey, String appSecret, String privateKey,
                        Activity act, boolean isLandScape, boolean isBgTransparent, HashMap<String, String> extraInfo) {
        super.initSDK(appName, appID, appKey, appSecret, privateKey, act, isLandScape, isBgTransparent, extraInfo);
        // Reads _activity after super.initSDK has received act, and initializes Matrix on that
        // activity's application.
        Matrix.initInApplication(_activity.getApplication());
        // Registers mSDKCallBack, which is the path by which the logout and init results in its
        // switch reach the listeners.
        Matrix.setActivity(_activity, mSDKCallBack, false);
    }

    @Override
    public void onStartHandle(HashMap<String, String> extraData) {
        // The start, resume, pause and stop handlers ignore extraData and skip the base class,
        // calling only Matrix.
        Matrix.onStart(_activity);
    }

    @Override
    public void onResumeHandle(HashMap<String, String> extraData) {
        Matrix.onResume(_activity);
    }

    @Override
    public void onPauseHandle(HashMap<String, String> extraData) {
        Matrix.onPause(_activity);
    }

    @Override
    public void onStopHandle(HashMap<String, String> extraData) {
        Matrix.onStop(_activity);
    }

    @Override
    public void onActivityResultHandle(int requestCode, int resultCode, Intent data, HashMap<String, String> extraData) {
        super.onActivityResultHandle(requestCode, resultCode, data, extraData);
        Matrix.onActivityResult(_activity, requestCode, resultCode, data);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Matrix.onRestart(_activity);
    }

    @Override
    public void onNewIntentHandle(Intent intent) {
        super.onNewIntentHandle(intent);
        Matrix.onNewIntent(_activity, intent);
    }

    @Override
    public void onDestroyHandle(HashMap<String, String> extraData) {
        super.onDestroyHandle(extraData);
        // Both this handler and release call Matrix.destroy on the same activity.
        Matrix.destroy(_activity);
    }

    @Override
    public boolean isSupportFunction(AgentFuncType type) {
        // Only the seven lifecycle handlers listed report true; every other function type,
        // including any added later, falls through to false.
        boolean bSupport = false;
        switch (type) {
            case kAgentFuncTypeOnStartHandle:
            case kAgentFuncTypeOnResumeHandle:
            case kAgentFuncTypeOnPauseHandle:
            case kAgentFuncTypeOnStopHandle:
            case kAgentFuncTypeOnDestroyHandle:
            case kAgentFuncTypeOnActivityResultHandle:
            case kAgentFuncTypeOnNewIntentHandle:
                bSupport = true;
                break;
        }
        return bSupport;
    }
}
