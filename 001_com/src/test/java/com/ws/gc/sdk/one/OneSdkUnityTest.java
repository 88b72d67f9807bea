package com.ws.gc.sdk.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.dorrolin.kof97ol.az.android360.GameStartDriver;
import com.heepay.plugin.api.HPlugin;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.http.PayServer;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.component.PaySelectorGrid;
import com.qihoo.gamecenter.sdk.suspend.storage.FloatSettings;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.gamecenter.AccountStandIn;
import standin.gamecenter.GameCenterServer;
import standin.gamecenter.PayStandIn;

/** The game-center bridge for Unity: init, actions by biz code, answers to Unity. */
@RunWith(RobolectricTestRunner.class)
public class OneSdkUnityTest {
    static final String INIT = "{\"biz\":\"BIZ-1100\",\"data\":{\"callback_object_name\":\"SdkHost\","
            + "\"callback_method_name\":\"OnSdk\",\"is_landscape\":\"true\",\"ball_position\":\"2\"}}";
    private Activity unityActivity;
    private OneSdkAndroidUnityManager manager;

    @Before
    public void setUp() {
        unityActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = unityActivity;
        UnityPlayer.clearSentMessages();
        manager = new OneSdkAndroidUnityManager();
    }

    static List<JSONObject> answers() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            out.add(new JSONObject(m[2]));
        }
        return out;
    }

    @Test
    public void initAnswersSuccessToTheNamedCallback() throws Exception {
        manager.anUnityInitOneSDK(INIT);
        List<JSONObject> a = answers();
        assertEquals("BIZ-1100", a.get(0).getString("biz"));
        assertEquals("success", a.get(0).getString("result"));
        assertEquals("SdkHost", UnityPlayer.getSentMessages().get(0)[0]);
        assertEquals("OnSdk", UnityPlayer.getSentMessages().get(0)[1]);
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        assertEquals(ctx.getResources().getDisplayMetrics().widthPixels, FloatSettings.getX(ctx));
        assertEquals(0, FloatSettings.getY(ctx));
    }

    @Test
    public void badInitJsonAnswersItsErrorCode() throws Exception {
        manager.anUnityInitOneSDK("");
        manager.anUnityInitOneSDK("{\"biz\":\"BIZ-1100\",\"data\":{}}");
        manager.anUnityInitOneSDK("{\"biz\":\"BIZ-9\",\"data\":{\"callback_object_name\":\"o\",\"callback_method_name\":\"m\"}}");
        List<JSONObject> a = answers();
        assertEquals("192001", a.get(0).getString("error_code"));
        assertEquals("192002", a.get(1).getString("error_code"));
        assertEquals("192003", a.get(2).getString("error_code"));
    }

    @Test
    public void actionsAnswerByBizCode() throws Exception {
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-13200\"}");
        assertEquals("NOINITSDK", answers().get(0).getString("error_type"));
        UnityPlayer.clearSentMessages();

        manager.anUnityInitOneSDK(INIT);
        answers();
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-1403\"}");
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-13200\"}");
        List<JSONObject> a = answers();
        assertEquals("BIZ-1403", a.get(1).getString("biz"));
        assertEquals("2.3.4", a.get(1).getJSONObject("data").getJSONObject("sub_sdk").getString("version_name"));

        Intent login = shadowOf(unityActivity).getNextStartedActivity();
        assertEquals(257, login.getIntExtra("function_code", 0));
        Matrix.takeCallback(login).onFinished("{\"errno\":0,\"data\":{\"access_token\":\"t-1\"}}");
        a = answers();
        JSONObject last = a.get(a.size() - 1);
        assertEquals("BIZ-13200", last.getString("biz"));
        assertEquals("t-1", last.getJSONObject("data").getString("access_token"));
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, login).setup().get();
        assertTrue(GameStartDriver.texts(GameStartDriver.sdkContent(screen)).contains("自动登录"));
    }

    @Test
    public void payFromUnityReachesThePayServerForTheSignedInPlayerAndUnityHearsItUnpaid() throws Exception {
        GameCenterServer server = GameCenterServer.start();
        AccountStandIn.mountOn(server).addAccount("player1", "secret");
        PayStandIn pay = PayStandIn.mountOn(server, "YOUR_APP_SECRET"); // the app secret in the manifest
        pay.weixinChannel = "HEEPAY_WEIXIN";
        System.setProperty(FileNameParser.URL_PROPERTY, server.url("/account"));
        System.setProperty(PayServer.URL_PROPERTY, server.url("/pay"));
        LoginCookieUtils.clearCookies();
        try {
            manager.anUnityInitOneSDK(INIT);
            answers();
            manager.anUnityOneSDKAction("{\"biz\":\"BIZ-13200\"}");
            answers();
            Intent login = shadowOf(unityActivity).getNextStartedActivity();
            GameStartDriver.logIn(Robolectric.buildActivity(ContainerActivity.class, login).setup().get(), "player1", "secret");
            UnityPlayer.clearSentMessages();
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            weChat.signatures = new Signature[]{new Signature(new byte[]{1})};
            shadowOf(unityActivity.getPackageManager()).installPackage(weChat);

            manager.anUnityOneSDKAction("{\"biz\":\"BIZ-1300\",\"data\":{\"money_amount\":\"6\",\"product_name\":\"钻石\","
                    + "\"product_id\":\"11\",\"app_order_id\":\"U-1\",\"uid\":\"u1\"}}");
            answers();
            ActivityController<ContainerActivity> screen = Robolectric.buildActivity(ContainerActivity.class,
                    shadowOf(unityActivity).getNextStartedActivity()).setup();
            int before = HPlugin.requests.size();
            ((PaySelectorGrid) GameStartDriver.sdkContent(screen.get()).getChildAt(1)).setSelected(1);
            GameStartDriver.await(() -> HPlugin.requests.size() > before, 5000);
            assertEquals("100001", pay.orders.get("O1").get("user_id"));
            screen.pause().resume(); // back from the pay channel
            JSONObject heard = answers().get(0);
            assertEquals("BIZ-1301", heard.getString("biz"));
            assertEquals("AL-PAY-ERROR", heard.getString("error_code"));
            assertEquals("未支付", heard.getString("error_msg"));
        } finally {
            System.clearProperty(FileNameParser.URL_PROPERTY);
            System.clearProperty(PayServer.URL_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void payAfterLogoutAnswersNotLoggedIn() throws Exception {
        manager.anUnityInitOneSDK(INIT);
        answers();
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-13200\"}");
        answers();
        Matrix.takeCallback(shadowOf(unityActivity).getNextStartedActivity())
                .onFinished("{\"errno\":0,\"data\":{\"access_token\":\"t-1\"}}");
        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-1201\"}");
        answers();
        Matrix.takeCallback(shadowOf(unityActivity).getNextStartedActivity()).onFinished("{\"errno\":0}");
        UnityPlayer.clearSentMessages();

        manager.anUnityOneSDKAction("{\"biz\":\"BIZ-1300\",\"data\":{\"money_amount\":\"6\",\"product_name\":\"钻石\","
                + "\"product_id\":\"11\",\"app_order_id\":\"U-2\",\"uid\":\"u1\"}}");
        JSONObject heard = answers().get(0);
        assertEquals("BIZ-1301", heard.getString("biz"));
        assertEquals("NOLOGIN", heard.getString("error_type"));
    }
}
