/*
 * Adds the 360 game center SDK login, user lookup and anti-addiction check to the base
 * ZenraTraActivity. After personal consent is given, the activity registers a callback with the
 * SDK and starts login when function code 2092 arrives. A returned access token marks the player
 * as logged in and fetches the user record from UserInfoUrl. The anti-addiction status is then
 * queried, and the result either applies a play limit or opens real-name registration. Login is
 * launched again for as long as no token comes back.
 */
package com.zenratra.boot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.zenratra.shaonian.doubleman.qihoo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLLActivity extends ZenraTraActivity {

    /**
     * Builds the SDK login screen intent with function code 257, with the auto-login switch hidden
     * and the UI login path used.
     */
    private Intent getLoginIntent(boolean isLandscape) {
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandscape);
        //功能号参数
        intent.putExtra("function_code", 257);

        //登录界面上是否显示 自动登录 按钮。true表示显示；false表示不显示。
        intent.putExtra("show_autologin_switch", false);

        //是否使用无UI渠道登录。true 表示使用； false 不使用。
        intent.putExtra("autologin_noui", false);
        return intent;
    }

    /**
     * When offline, every user passes. When online, a null or id-less user gets a toast and false,
     * so callers must stop on false.
     */
    private boolean checkLoginInfo(QihooUserInfo info){
        //	已联网状态检查登录信息是否完整
        if(Matrix.isOnline()) {
            if(info == null || !info.isValid()) {
                //未登录，没有用户id，做相应提示
                ShowToast("需要登录才能执行此操作");
                return false;
            }
        }
        return true;
    }

    void doOpenSdkRealName(QihooUserInfo userInfo, boolean isLandscape){
        if(!checkLoginInfo(userInfo)){
            return;
        }
        // Null is possible only offline, because checkLoginInfo rejects a null user when online.
        String userId=userInfo!=null?userInfo.getId():null;
        //调取360sdk的 实名注册SDK的网页界面
        Matrix.invokeActivity(this,
                getRealNameRegisterIntent(isLandscape, userId),
                new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                    }
                });
    }

    /**
     * Builds the real-name registration request with function code 260, the user id and an empty
     * background picture value.
     */
    private Intent getRealNameRegisterIntent(boolean isLandscape, String userId){
        //带有background_pictrue字段的map对象
        Bundle bundle = new Bundle();
        //界面是否为横屏显示
        bundle.putBoolean("screen_orientation", isLandscape);
        //360用户ID
        bundle.putString("qihoo_user_id", userId);
        bundle.putString("ui_background_pictrue", "");

        //	功能号
        bundle.putInt("function_code", 260);
        //用bundle创建intent
        Intent intent = new Intent(this, ContainerActivity.class);
        //将bundle放入intent中
        intent.putExtras(bundle);

        return intent;
    }


    /**
     * Kept in a field so the retry inside MyUserLogin can pass the same callback again.
     */
    MyUserLogin loginCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays false until a token arrives or login is skipped in onConsentInfoUpdate.
        AlreadLogin=false;
    }

    @Override
    protected void GetCfg() {
        // Default configuration text: the ad plugin class, privacy and home links, a VCheck flag
        // and the ad unit ids. It is assigned before the base method runs.
        DefaultCfg= "{\n" +
                "\t\"AdClass\":\"com.zenratra.game.plugin.MaxUnityPlugin360\",\n" +
                "\t\"Privacy\":\"https://privacy.example:9001/?page_id=597\",\n" +
                "\t\"HomeUrl\":\"https://www.taptap.com/app/230874\",\n" +
                "\t\"HomePrivacy\":\"https://privacy.example:9001/?page_id=597\",\n" +
                "\t\"VCheck\":1,\n" +
                "\t\"AdParams\":\n" +
                "\t{\n" +
                "\t\t\"AppId\":\"YOUR_APP_ID\",\n" +
                "\t\t\"Reward\":\"YOUR_REWARD_UNIT_ID\",\n" +
                "\t\t\"Banner\":\"YOUR_BANNER_UNIT_ID\",\n" +
                "\t\t\"Interstitial\":\"YOUR_INTERSTITIAL_UNIT_ID\",\n" +
                "\t\t\"InterstitialVD\":\"YOUR_INTERSTITIAL_VIDEO_UNIT_ID\",\n" +
                "\t\t\"Splash\":\"YOUR_SPLASH_UNIT_ID\"\n" +
                "\t}\n" +
                "}";
        super.GetCfg();
    }

    /**
     * Default lookup address, ending in an empty token parameter. doSdkLogin replaces it with the
     * config's UserUrl entry when one exists.
     */
    protected  String UserInfoUrl="https://sdbxapp.msdk.mobilem.360.cn/mobileSDK/api.php?type=get_userinfo_by_token&debug=1&token=";
    private QihooUserInfo mUserInfo;
    /**
     * Handles the result of the SDK login screen.
     */
    private class MyUserLogin implements IDispatcherCallback
    {
        @Override
        public void onFinished(String data) {
            // Null when the result is not JSON or lacks data.access_token, which leads to the
            // retry branch.
            String token = parseAccessTokenFromLoginResult(data);
            if (!TextUtils.isEmpty(token)) {
                // The player counts as logged in as soon as a token is parsed, before the user
                // lookup finishes.
                AlreadLogin=true;
                OnLoginFinish();
                QihooUserInfoTask.newInstance().doRequest(SLLActivity.this, token,
                        UserInfoUrl,
                        Matrix.getAppKey(SLLActivity.this), new QihooUserInfoListener() {
                            @Override
                            public void onGotUserInfo(QihooUserInfo user) {
                                // A null or id-less record ends the flow here, and no
                                // anti-addiction query is made.
                                if (user != null && user.isValid()) {
                                    mUserInfo = user;
                                    doSdkAntiAddictionQuery(token, mUserInfo);
                                }
                            }
                        });
            }
            else{
                // 未取得 access_token 时重新发起登录
                Intent intent=getLoginIntent(isScreenLandscape());
                // Relaunches the login screen with the same callback, so this repeats until a
                // token is obtained.
                Matrix.execute(SLLActivity.this, intent, loginCallback);
            }

        }
    }
    private void doSdkLogin(){
        try
        {
            // Any error while reading the entry leaves the default URL in place.
            if(CdfData.has("UserUrl"))
            {
                UserInfoUrl=CdfData.getString("UserUrl");
            }
        }
        catch (Exception e)
        {

        }
        loginCallback=new MyUserLogin();

        Matrix.execute(this, getLoginIntent(isScreenLandscape()), loginCallback);
    }
    /**
     * Expects {"data":{"access_token":"..."}}. A missing level or invalid JSON returns null.
     */
    private String parseAccessTokenFromLoginResult(String loginResult) {
        try {
            JSONObject jsonObject = new JSONObject(loginResult);
            JSONObject dataObj = jsonObject.getJSONObject("data");
            return dataObj.getString("access_token");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsentState gdprconsentstate, boolean b) {
        // Makes the consent handling run only once, even if this callback fires again.
        if(GDPRStarted)return;
        GDPRStarted=true;
        if (gdprconsentstate.getConsent() == GDPRConsent.PERSONAL_CONSENT) {
            InitAdSdk();
            // With DoLogin off, login is marked finished at once without the SDK.
            if(!DoLogin)
            {
                AlreadLogin=true;
                OnLoginFinish();
            }
            else
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Registers the SDK callback on the UI thread. Login starts only when the
                        // SDK later reports code 2092.
                        Matrix.setActivity(SLLActivity.this, new CPCallBackMgr.MatrixCallBack() {
                            @Override
                            public void execute(Context activity, int funcCode, String ret) {
                                switch (funcCode) {
                                    // Every other function code is ignored.
                                    case 2092: // 收到此功能号时发起登录
                                        doSdkLogin();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        },false);
                    }
                });
            }
        } else {
            // 用户未同意个性化授权时重置并退出
            GDPR.getInstance().resetConsent();
            // Without personal consent, neither ads nor login start, and the activity closes.
            finishAndRemoveTask();
        }
    }

    /**
     * Requests the anti-addiction status with function code 2052, and the reply is handled in the
     * callback. An empty reply or a nonzero error_code does nothing.
     */
    protected void doSdkAntiAddictionQuery(final String accessToken, final QihooUserInfo user){
        if(!checkLoginInfo(user)){
            return;
        }
        Matrix.execute(this, getAntAddictionIntent(accessToken, user!=null?user.getId():null), new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    JSONObject jsonRes = new JSONObject(data);
                    // optInt yields 0 when error_code is absent, so a reply without it is handled
                    // as success.
                    int error_code = jsonRes.optInt("error_code");
                    if (error_code == 0) {
                        JSONObject content = jsonRes.getJSONObject("content");
                        if(content == null){
                            return;
                        }
                        JSONArray ret = content.getJSONArray("ret");
                        if(ret == null || ret.length() <= 0){
                            return;
                        }
                        JSONObject object = ret.getJSONObject(0);
                        // Only the first ret entry is read. Status 1 applies the limit with
                        // CheckAntiLimit(10), status 0 opens real-name registration, and any other
                        // value does nothing.
                        if(object.optInt("status") == 1){
                            CheckAntiLimit(10);
                        } else if(object.optInt("status") == 0){
                            doOpenSdkRealName(user, isScreenLandscape());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private Intent getAntAddictionIntent(String accessToken, String userId){
        Bundle bundle = new Bundle();

        bundle.putString("access_token", accessToken);
        bundle.putString("qihoo_user_id", userId);
        bundle.putInt("function_code", 2052);
        Intent intent = new Intent(this, ContainerActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK for this activity before the base teardown.
        Matrix.destroy(this);
        super.onDestroy();
    }

    /**
     * This and each override below return this build's resource id for a layout, view or string
     * that the base class asks for.
     */
    @Override
    protected int _jkyx() {
        return R.layout.jkyxsplash;
    }

    @Override
    protected int _exitok() {
        return R.id.exitok;
    }

    @Override
    protected int _exitcancel() {
        return R.id.exitcancel;
    }

    @Override
    protected int _exitclose() {
        return R.id.exitclose;
    }

    @Override
    protected int _exitview() {
        return R.layout.closetip;
    }

    @Override
    protected int _gdpr_type_ads() {
        return R.string.gdpr_type_ads;
    }

    @Override
    protected int _gdpr_type_home() {
        return R.string.gdpr_type_home;
    }

    @Override
    protected int _vbanner() {
        return R.layout.vbanner;
    }

    @Override
    protected int _vadcontainer() {
        return R.id.vadcontainer;
    }

    @Override
    protected int _adsplash() {
        return R.layout.adsplash;
    }
}
