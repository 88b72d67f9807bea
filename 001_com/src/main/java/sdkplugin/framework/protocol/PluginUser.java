/*
 * Connects the OnlySDKUser contract to the Matrix game-center SDK. Each user action builds an
 * Intent aimed at ContainerActivity, carrying a screen-orientation flag and a function code, and
 * passes it to Matrix.execute or Matrix.invokeActivity. Results come back as JSON strings in
 * IDispatcherCallback instances, which are parsed into UserActionResultCode values for the
 * listener in _lisenerUserAct. Login and account switching share one callback that stores the
 * access token in _strSessionID and sets _isLogin, which isLogined reads. Role data from the game
 * is filled with defaults, put into an event map and posted to the UI thread, where a runnable
 * sends it through Matrix.statEventInfo.
 */
package sdkplugin.framework.protocol;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.util.HashMap;

import onlysdk.framework.enumtype.UserActionResultCode;
import onlysdk.framework.enumtype.UserFunctionType;
import onlysdk.framework.protocol.OnlySDKAgent;
import onlysdk.framework.protocol.OnlySDKUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity, orientation, debug flag and listener come from OnlySDKUser. Every callback here reads
 * _lisenerUserAct when the result arrives, not when the action starts, and each listener call is
 * skipped while that field is null.
 */
public final class PluginUser extends OnlySDKUser {

    private final String RESPONSE_TYPE_CODE = "code";

    private boolean mIsInOffline = false;

    /**
     * Holds the last token produced by the login callback, with the prefix below applied when it
     * applies, or null when the last parse failed.
     */
    protected String mAccessToken = null;

    /**
     * Shared by login and switchAccount, so either flow updates the session id and _isLogin in the
     * same way.
     */
    private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {

            // A cancelled dialog ends here with no state change and no listener call, so _isLogin
            // keeps its previous value.
            if(!isCancelLogin(data)) {
                mIsInOffline = false;
                // Parsed even when errno is not zero; a failure reply without a token ends in the
                // kLoginFail branch below.
                mAccessToken = parseAccessTokenFromLoginResult(data);
                // for 1.1.6 kof97
                if(OnlySDKAgent.getAgent()._strAppName.equals("拳皇97OL") && mAccessToken != null) {
                	// For one app title only, a fixed marker string is prepended to the token, so
                	// _strSessionID holds the prefixed form. The null check keeps a failed parse
                	// null instead of turning it into a marker-only value.
                	mAccessToken = "VERSION_1_1_6"+mAccessToken;
                }
                // An empty token counts as a failed login, the same as a missing one.
                if (null != mAccessToken && !mAccessToken.isEmpty()) {
                    _strSessionID = mAccessToken;
                    Log.w(_channelName, "_strSessionID received");
                    _isLogin = true;
                    if(_lisenerUserAct != null) {
                		// The listener receives the raw SDK JSON, not the token, so it can read
                		// other fields from it.
                		UserActionResultCode e = UserActionResultCode.kLoginSuccess;
                		_lisenerUserAct.onUserActionResult(e, data, null);
                	}
                }else{
                    // Also clears a login that was active before a failed account switch.
                    _isLogin = false;
                    if(_lisenerUserAct != null) {
                		UserActionResultCode e = UserActionResultCode.kLoginFail;
                		_lisenerUserAct.onUserActionResult(e, data, null);
                	}
                }
            }
        }
    };

    @Override
    public String getPluginVersion() {
        return "2.3.4(788)kof97";
    }

    /**
     * 解析json中的access token
     * @param loginRes 登录结果json
     * @return access token，解析失败时为null
     */
    private String parseAccessTokenFromLoginResult(String loginRes) {
        // for qihu
        String accessToken = null;
        // Needs a nested object: {"data":{"access_token":"abc"}} yields "abc". A missing "data"
        // object, a missing key or non-JSON input throws, is caught and leaves null, which the
        // login callback reports as kLoginFail.
        try {
            JSONObject json = new JSONObject(loginRes);
            JSONObject dataJson = json.getJSONObject("data");
            accessToken = dataJson.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accessToken;
    }

    /**
     * Returns true when "errno" is absent or equals -1, because optInt falls back to -1. For
     * example {"errno":-1} and {} both count as a cancel, while {"errno":0} does not.
     */
    private boolean isCancelLogin(String data) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            int error_code = jsonObj.optInt("errno", -1);
            if (-1 == error_code) {
                return true;
            }
        }catch (Exception e) {

        }
        // Input that is not JSON is not treated as a cancel. It goes on to the token parse, fails
        // there and is reported as kLoginFail.
        return false;
    }

    /**
     * Receives the result of the exit dialog opened by showExitScreen and turns the chosen option
     * into an exit event.
     */
    private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
        @Override
        public void onFinished(String data) {
            if(_isDebugMode) Log.d(_channelName, "mQuitCallback, data is " + data);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(data);
                // A missing "which" key gives -1 and falls to the default branch, so nothing is
                // reported.
                int which = jsonObject.optInt("which", -1);
                String label = jsonObject.optString("label");
                if(_isDebugMode) {
                    Log.d(_channelName, "mQuitCallback, which is " + which);
                    Log.d(_channelName, "mQuitCallback, label is " + label);
                }
                /**
                 * 360退出回调结果
                 * 1、2：退出游戏
                 * 其他：不处理
                 */
                switch (which) {
                    // Value 0 is handled on purpose by doing nothing; the game gets no callback
                    // and keeps running.
                    case 0:
                    {
                    }
                    break;
                    // Values 1 and 2 produce the same kExitGame event, with an empty data string.
                    case 1:
                    {
                        // Call onlysdk
                        UserActionResultCode n = UserActionResultCode.kExitGame;
                        if (null != _lisenerUserAct) {
                            _lisenerUserAct.onUserActionResult(n, "", null);
                        }
                    }
                    break;
                    case 2:
                    {
                        // Call onlysdk
                        UserActionResultCode n = UserActionResultCode.kExitGame;
                        if (null != _lisenerUserAct) {
                            _lisenerUserAct.onUserActionResult(n, "", null);
                        }
                    }
                    break;
                    default:
                    break;
                }
            } catch (JSONException e) {
                // A reply that is not JSON is only printed; no listener call follows.
                e.printStackTrace();
            }
        }
    };

    /**
     * Sets placeholder user id and name until real values are known, and a fixed channel name that
     * this class also uses as its log tag.
     */
    public PluginUser() {
        _strCurUserID = "奇虎360用户";
        _strCurUserName = "奇虎360用户";
        _channelName = "Qihoo360";
    }

    /**
     * 获取到sdk的登录意图
     * @param isLandScape  是否是landscape屏幕方向
     */
    private Intent getLoginIntent(boolean isLandScape) {
        // Carries the same two extras as the Bundle-based builders below; putExtra and putExtras
        // give the same extras on the Intent.
        Intent intent = new Intent(_activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandScape);
        intent.putExtra("function_code", 257);

        return intent;
    }

    /**
     * 获取到sdk的设置意图
     * @param isLandScape  屏幕方向
     */
    private Intent getSettingIntent(boolean isLandScape) {
        // Used only by openSDKFloatWnd.
        Bundle localBundle = new Bundle();
        localBundle.putBoolean("screen_orientation", isLandScape);
        localBundle.putInt("function_code", 2053);
        Intent localIntent = new Intent(_activity, ContainerActivity.class);
        localIntent.putExtras(localBundle);

        return localIntent;
    }


    /**
     * 获取切换账号的意图
     * @param currentOrientationIsLandscape  是否是横屏
     * @param isBgTransparent  背景是否透明（未使用）
     */
    private Intent getSwitchAccountIntent(boolean currentOrientationIsLandscape, boolean isBgTransparent) {

        // The background-transparency argument never reaches the Intent, so only orientation and
        // the function code differ from the login intent.
        Intent intent = new Intent(_activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", currentOrientationIsLandscape);
        intent.putExtra("function_code", 258);

        return intent;
    }

    /**
     * 获取退出框的意图
     */
    private Intent getQuitIntent(boolean isLandScape) {
        // Built for showExitScreen; its result goes to mQuitCallback.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(_activity, ContainerActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * 获取进入平台论坛的意图
     */
    private Intent getBBSIntent(boolean isLandScape) {
        // Opened by enterPlatformForum with no result callback.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 2049);
        Intent intent = new Intent(_activity, ContainerActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * 获取防沉迷查询的意图
     */
    private Intent getAntiAddictionIntent(String userid, String accesstoken) {
        // Unlike the other builders, this one adds no orientation flag, only the token, the user
        // id and the function code.
        Bundle bundle = new Bundle();
        bundle.putString("access_token", accesstoken);
        bundle.putString("qihoo_user_id", userid);
        bundle.putInt("function_code", 2052);
        Intent intent = new Intent(_activity, ContainerActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * The Boolean argument is unboxed by putBoolean, so it must not be null.
     */
    private Intent getRealNameRegisterIntent(Boolean isLandscape, String userId) {
        Bundle args = new Bundle();
        args.putBoolean("screen_orientation", isLandscape);
        args.putString("qihoo_user_id", userId);
        args.putInt("function_code", 260);
        Intent intent = new Intent(_activity, ContainerActivity.class);
        intent.putExtras(args);

        return intent;
    }

    @Override
    public void releaseData() {
        super.releaseData();
    }

    @Override
    public void login(HashMap<String,String> hashMapExtendParam) {
        // Always opens the SDK screen, even when _isLogin is already true.
        mIsInOffline = false;
        Intent intent = getLoginIntent(_isLandScape);
        IDispatcherCallback callback = mLoginCallback;
        // The result arrives in mLoginCallback; a cancel produces no listener call at all.
        Matrix.execute(_activity, intent, callback);
    }
    @Override
    public void logout(HashMap<String,String> hashMapExtendParam) {
        // Works locally: no SDK call is made, and kLogoutSuccess is reported at once.
        _isLogin = false;
        if (_lisenerUserAct != null) {
            UserActionResultCode e = UserActionResultCode.kLogoutSuccess;
            _lisenerUserAct.onUserActionResult(e, "", null);
        }
    }
    @Override
    public void switchAccount(HashMap<String,String> hashMapExtendParam) {
        // Reuses mLoginCallback, so a successful switch replaces _strSessionID and fires
        // kLoginSuccess rather than a separate switch event.
        Intent i = getSwitchAccountIntent(_isLandScape, _isBgTransparent);
        Matrix.invokeActivity(_activity, i, mLoginCallback);
    }
    @Override
    public void showPauseScreen(HashMap<String,String> hashMapExtendParam) {

    }
    @Override
    public void showExitScreen(HashMap<String,String> hashMapExtendParam) {
        // open Quit Sdk
        Intent intent = getQuitIntent(_isLandScape);
        // Exit events reach the game only through mQuitCallback.
        Matrix.invokeActivity(_activity, intent, mQuitCallback);
    }
    @Override
    public boolean isLogined() {
        // Reflects only the latest login callback or logout, not a live query to the SDK.
        return _isLogin;
    }

    @Override
    public void enterPlatformCenter(HashMap<String,String> hashMapExtendParam) {

    }
    @Override
    public void enterPlatformFeedback(HashMap<String,String> hashMapExtendParam) {

    }
    @Override
    public void enterService(HashMap<String,String> hashMapExtendParam) {

    }
    @Override
    public void submitExtendDataToSDK(HashMap<String,String> hashMapExtendParam) {
        // Builds a statistics event from the game's role data; a null map returns at once and
        // sends nothing.
        if(_isDebugMode) {
            Log.d(_channelName, "submitExtendDataToSDK");
        }
        if (null == hashMapExtendParam) {
            return ;
        }

        // Starts empty, so the check below always replaces it with "loginGame"; only a "type"
        // entry in the map, read last, can change it.
        String gameFlowType = "";
        String roleID = hashMapExtendParam.get("roleID");
        String roleName = hashMapExtendParam.get("roleName");
        String roleLevel = hashMapExtendParam.get("roleLevel");
        String zoneID = hashMapExtendParam.get("zoneID");
        String zoneName = hashMapExtendParam.get("zoneName");
        String roleCreateTime = hashMapExtendParam.get("roleCreateTime");

        // Defaults that are sent unchanged whenever the matching optional key is missing from the
        // map.
        String roleBalance = "0";
        String roleVipLevel = "2";
        String roleFamily = "无";
        String rolePower = "0";
        String roleGender = "无";
        String roleJob = "无";
        String roleJobId = "0";
        String roleFriendsList = "无";
        String roleJobTitleId = "无";
        String roleJobTitle = "无";
        String roleFamilyId = "0";
        String familyTitle = "无";
        String familyTitleId = "0";
        String roleRank = "无";
        // 调试模式参数值输出，注意日志需要屏蔽，不允许使用正式环境
        if(_isDebugMode) {
            if (gameFlowType == null) {
                Log.d(_channelName, "gameFlowType: null");
            } else {
                Log.d(_channelName, "gameFlowType: " + gameFlowType);
            }
            if (roleID == null) {
                Log.d(_channelName, "roleID: null");
            } else {
                Log.d(_channelName, "roleID: " + roleID);
            }
            if (roleName == null) {
                Log.d(_channelName, "roleName: null");
            } else {
                Log.d(_channelName, "roleName: " + roleName);
            }
            if (roleLevel == null) {
                Log.d(_channelName, "roleLevel: null");
            } else {
                Log.d(_channelName, "roleLevel: " + roleLevel);
            }
            if (zoneID == null) {
                Log.d(_channelName, "zoneID: null");
            } else {
                Log.d(_channelName, "zoneID: " + zoneID);
            }
            if (zoneName == null) {
                Log.d(_channelName, "zoneName: null");
            } else {
                Log.d(_channelName, "zoneName: " + zoneName);
            }
            if (roleCreateTime == null) {
                Log.d(_channelName, "roleCreateTime: null");
            } else {
                Log.d(_channelName, "roleCreateTime: " + roleCreateTime);
            }
        }

        // 对参数进行安全合法性检测
        if (gameFlowType == null || gameFlowType.equals("")) {
            // With no "type" entry the event is sent as "loginGame".
            gameFlowType = "loginGame";
        }

        // Required fields get fallbacks, so the event map below never receives a null for them;
        // roleCreateTime is only logged and never sent.
        if (roleID == null) {
            roleID = "0";
        }

        if (roleName == null) {
            roleName = "";
        }

        if (roleLevel == null) {
            roleLevel = "1";
        }

        if (zoneID == null) {
            zoneID = "0";
        }

        if (zoneName == null) {
            zoneName= "";
        }
        // 以下参数可选值设定
        if (hashMapExtendParam.containsKey("professionid")) {
            // Optional keys are copied only when present, so an absent key keeps the default
            // chosen above.
            roleJobId = hashMapExtendParam.get("professionid");
        }
        if (hashMapExtendParam.containsKey("profession")) {
            roleJob = hashMapExtendParam.get("profession");
        }
        if (hashMapExtendParam.containsKey("gender")) {
            roleGender = hashMapExtendParam.get("gender");
        }
        if (hashMapExtendParam.containsKey("professionroleid")) {
            roleJobTitleId = hashMapExtendParam.get("professionroleid");
        }
        if (hashMapExtendParam.containsKey("professionrolename")) {
            roleJobTitle = hashMapExtendParam.get("professionrolename");
        }
        if (hashMapExtendParam.containsKey("power")) {
            rolePower = hashMapExtendParam.get("power");
        }
        if (hashMapExtendParam.containsKey("vip")) {
            roleVipLevel = hashMapExtendParam.get("vip");
        }
        if (hashMapExtendParam.containsKey("balance")) {
            roleBalance = hashMapExtendParam.get("balance");
        }
        if (hashMapExtendParam.containsKey("partyid")) {
            roleFamilyId = hashMapExtendParam.get("partyid");
        }
        if (hashMapExtendParam.containsKey("partyname")) {
            roleFamily = hashMapExtendParam.get("partyname");
        }
        if (hashMapExtendParam.containsKey("partyroleid")) {
            familyTitleId = hashMapExtendParam.get("partyroleid");
        }
        if (hashMapExtendParam.containsKey("partyrolename")) {
            familyTitle = hashMapExtendParam.get("partyrolename");
        }
        if (hashMapExtendParam.containsKey("friendlist")) {
            roleFriendsList = hashMapExtendParam.get("friendlist");
        }
        if (hashMapExtendParam.containsKey("ranking")) {
            roleRank = hashMapExtendParam.get("ranking");
        }
        if (hashMapExtendParam.containsKey("type")) {
            // Read after all other fields. Any value other than the four event names handled below
            // leaves the method without sending anything.
            gameFlowType = hashMapExtendParam.get("type");
        }
        // 根据不同游戏节点调用 360 统计接口
        if(gameFlowType.equals("loginGame")
                || gameFlowType.equals("upgradeLevel")
                || gameFlowType.equals("createRole")
                || gameFlowType.equals("exitGame")) {

            // A raw HashMap, because its values mix Strings with the JSONArray built for
            // "balance".
            HashMap eventParams = new HashMap();

            /**
             * loginGame -》   enterServer
             * upgradeLevel -》 levelUp
             * createRole -》   createRole
             * exitGame -》     exitServer
             */

            if (gameFlowType.equals("loginGame")) {
                // Maps game event names to SDK event names; for example "upgradeLevel" is sent as
                // "levelUp".
                eventParams.put("type", "enterServer");
            } else if(gameFlowType.equals("upgradeLevel")) {
                eventParams.put("type", "levelUp");
            } else if(gameFlowType.equals("createRole")) {
                eventParams.put("type", "createRole");
            } else if(gameFlowType.equals("exitGame")) {
                eventParams.put("type", "exitServer");
            }

            // 战力
            eventParams.put("power", rolePower);
            // 角色 ID
            eventParams.put("roleid", roleID);
            // 角色名称
            eventParams.put("rolename", roleName);
            // 角色等级
            eventParams.put("rolelevel", roleLevel);
            // 分区名称
            eventParams.put("zonename", zoneName);
            // 分区 ID
            eventParams.put("zoneid", zoneID);
            /**
             * balanceid，游戏中货币 ID
             * balancename，游戏中货币名称
             * balancenum，玩家所拥有的货币数量
             */
            JSONArray jsonArr = new JSONArray();
            // Builds a one-element array: currency id 1, name "diamond" and the balance string,
            // for example [{"balanceid":1,"balancename":"diamond","balancenum":"0"}] when no
            // "balance" key was given.
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("balanceid", 1);
                jsonObj.put("balancename", "diamond");
                jsonObj.put("balancenum", roleBalance);
                jsonArr.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put above throws, the exception is printed and the array may be sent empty.
            eventParams.put("balance", jsonArr);
            // vip 等级
            eventParams.put("vip", roleVipLevel);
            // 帮派名称
            eventParams.put("partyname", roleFamily);
            // 帮派 ID
            eventParams.put("partyid", roleFamilyId);
            // 帮派权限等级 ID
            eventParams.put("partyroleid", familyTitleId);
            // 帮派权限名称
            eventParams.put("partyrolename", familyTitle);
            // 角色性别，"1" 上传为男，其他为女
            if (roleGender.equals("1")) {
                // Any gender value other than "1", including the default, maps to the second
                // label.
                eventParams.put("gender", "男");
            } else {
                eventParams.put("gender", "女");
            }
            // 职业名称
            eventParams.put("profession", roleJob);
            // 职业 ID
            eventParams.put("professionid", roleJobId);
            // 职业称号 ID
            eventParams.put("professionroleid", roleJobTitleId);
            // 职业称号名称
            eventParams.put("professionrolename", roleJobTitle);
            // 好友列表
            eventParams.put("friendlist", roleFriendsList);
            // 排行
            eventParams.put("ranking", roleRank);

            // to handle submit info
            QihoSubmitRunnable qsr = new QihoSubmitRunnable();
            // The map goes to a fresh runnable for each call, so events queued on the UI thread do
            // not share state.
            qsr.setParams(eventParams);
            _activity.runOnUiThread(qsr);
        }
    }

    @Override
    public boolean isSupportFunction(UserFunctionType type) {
        // Exactly six function types report true; every other type, including switch account and
        // logout, reports false.
        boolean bSupport = false;
        switch (type) {
            case kUserFuncTypeLogIn:
            case kUserFuncTypeShowExitScreen:
            case kUserFuncTypeFloatWnd:
            case kUserFuncTypeEnterForum:
            case kUserFuncTypeAntiAddictionQuery:
            case kUserFuncTypeRealNameRegister:
                bSupport = true;
                break;
            default:
                break;
        }
        return bSupport;
    }

    @Override
    public void openSDKFloatWnd(HashMap<String,String> hashMapExtendParam) {
        // Opens the SDK settings screen once only; the flag is set right after the call, and
        // nothing in this class clears it.
        if (! _isOpenedFloatWnd) {
            Intent i = getSettingIntent(_isLandScape);
            Matrix.execute(_activity, i, new IDispatcherCallback() {
                @Override
                public void onFinished(String data) {
                    if(_isDebugMode) Log.d(_channelName, "doSdkSettings finished");
                }
            });
            _isOpenedFloatWnd = true;
        }
    }

    @Override
    public void enterPlatformForum(HashMap<String,String> hashMapExtendParam) {
        // Passes a null callback, so the forum screen reports nothing back to this class.
        Intent intent = getBBSIntent(_isLandScape);
        Matrix.invokeActivity(_activity, intent, null);
    }

    @Override
    public void doAntiAddictionQuery(HashMap<String,String> hashMapExtendParam) {
        // Queries the SDK for the age status of the user named in the map and reports it to the
        // listener.
        if (null == hashMapExtendParam) {
            return ;
        }
        String userid = hashMapExtendParam.get("userid");
        String accesstoken = hashMapExtendParam.get("accesstoken");
        if(_isDebugMode) {
            Log.d(_channelName, "doSdkAntiAddictionQuery");
            if (userid == null) {
                Log.d(_channelName, "userid: null");
            } else {
                Log.d(_channelName, "userid: " + userid);
            }
            if (accesstoken == null) {
                Log.d(_channelName, "accesstoken: null");
            } else {
                // The token value itself is never logged, even in debug mode.
                Log.d(_channelName, "accesstoken: ***");
            }
        }
        // Missing values become empty strings, so the Intent always carries both extras.
        if (userid == null) {
            userid = "";
        }
        if (accesstoken == null) {
            accesstoken = "";
        }

        Intent intent = getAntiAddictionIntent(userid, accesstoken);
        // The reply is handled inside this anonymous callback; nothing else in the class reads the
        // result.
        Matrix.execute(_activity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if(_isDebugMode) {
                    Log.d(_channelName, "anti-addiction query result: " + data);
                }
                // Null or empty replies end silently, with no listener call.
                if (null == data) {
                    return ;
                }
                if (data.isEmpty()) {
                    return ;
                }

                try {
                    JSONObject json = new JSONObject(data);
                    // getInt throws when "error_code" is missing; the catch below turns that into
                    // a printed error and no callback.
                    int error_code = json.getInt("error_code");
                    if (error_code == 0) {
                        // Stays kUserActionResultNull unless a known status is found, and that
                        // value blocks the listener call below.
                        UserActionResultCode anti_result_code = UserActionResultCode.kUserActionResultNull;
                        JSONObject contentJson = json.getJSONObject("content");
                        if (null != contentJson) {
                            JSONArray ret_arr = contentJson.getJSONArray("ret");
                            if (null != ret_arr) {
                                // Only the first element of "ret" is read; an empty array sends
                                // nothing.
                                if (ret_arr.length() > 0) {
                                    if(_isDebugMode) {
                                        Log.d(_channelName, "ret data = " + ret_arr);
                                    }
                                    JSONObject status_json = ret_arr.getJSONObject(0);
                                    int status = status_json.getInt("status");
                                    if(_isDebugMode) {
                                        Log.d(_channelName, "status = " + status);
                                    }
                                    // Status 0, 1 and 2 map to no data, not adult and adult. For
                                    // example {"error_code":0,"content":{"ret":[{"status":2}]}}
                                    // sends kAntiAddictionQueryAdult together with the raw reply.
                                    // Any other status sends nothing.
                                    if (0 == status) {
                                        anti_result_code = UserActionResultCode.kAntiAddictionQueryNoUserData;
                                        if(_isDebugMode) {
                                            Log.d(_channelName, "query result: no user data");
                                        }
                                    } else if (1 == status) {
                                        anti_result_code = UserActionResultCode.kAntiAddictionQueryNotAdult;
                                        if(_isDebugMode) {
                                            Log.d(_channelName, "query result: not adult");
                                        }
                                    } else if (2 == status) {
                                        anti_result_code = UserActionResultCode.kAntiAddictionQueryAdult;
                                        if(_isDebugMode) {
                                            Log.d(_channelName, "query result: adult");
                                        }
                                    }

                                    if (null != _lisenerUserAct
                                            && anti_result_code != UserActionResultCode.kUserActionResultNull) {
                                        _lisenerUserAct.onUserActionResult(anti_result_code, data, null);
                                    }
                                }
                            }
                        }
                    } else {
                        if(_isDebugMode) {
                            Log.d(_channelName, "query failed");
                        }
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void doRealNameRegister(HashMap<String,String> hashMapExtendParam) {
        // A null map returns at once; a missing "userid" is sent as an empty string.
        if (null == hashMapExtendParam) {
            return;
        }
        String userid = hashMapExtendParam.get("userid");
        if(_isDebugMode) {
            Log.d(_channelName, "doRealNameRegister");
            if (userid == null) {
                Log.d(_channelName, "userid: null");
            } else {
                Log.d(_channelName, "userid: " + userid);
            }
        }
        if (userid == null) {
            userid = "";
        }
        Intent localIntent = getRealNameRegisterIntent(_isLandScape, userid);
        // The callback ignores the result, so the game gets no event when real-name registration
        // finishes.
        Matrix.invokeActivity(_activity, localIntent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
            }
        });
    }

    @Override
    public void doGuestRegister(HashMap<String,String> hashMapExtendParam) {

    }

    /**
     * Inner class, so run uses the enclosing plugin's _activity at run time; it is posted through
     * runOnUiThread by submitExtendDataToSDK.
     */
    class QihoSubmitRunnable implements Runnable {
        private HashMap eventParams = null;

        public void setParams(HashMap params) {
            eventParams = params;
        }

        @Override
        public void run() {
            // A runnable posted without setParams does nothing when it runs.
            if (eventParams != null) {
                Matrix.statEventInfo(_activity.getApplicationContext(), eventParams);
            }
        }
    }
}
