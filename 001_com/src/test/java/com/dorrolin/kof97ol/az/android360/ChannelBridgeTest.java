package com.dorrolin.kof97ol.az.android360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.heepay.plugin.api.HPlugin;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.http.PayServer;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.pay.component.PaySelectorGrid;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdk.report.cache.EventCache;
import com.qihoo.sdk.report.upload.ReportSender;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.JniProxy;

import org.cocos2dx.lib.Cocos2dxEngineRecord;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.gamecenter.AccountStandIn;
import standin.gamecenter.GameCenterServer;
import standin.gamecenter.PayStandIn;

/**
 * The channel-SDK bridge: engine calls through JniProxy to the plug-ins and back; the
 * game-center screens they open (register, password reset and change, settings, forum).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelBridgeTest {
    private GameStartDriver d;
    private GameCenterServer server;
    private AccountStandIn accounts;
    /** The SDK's settings screen (2053) the game opened at SDK init. */
    private Intent settings;

    /** A started game whose platform is created and whose SDK init has run (GL view up). */
    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        accounts = AccountStandIn.mountOn(server);
        accounts.addAccount("player1", "secret");
        System.setProperty(FileNameParser.URL_PROPERTY, server.url("/account"));
        System.setProperty(Matrix.BBS_URL_PROPERTY, accounts.forumUrl());
        LoginCookieUtils.clearCookies();
        d = GameStartDriver.startGame();
        settings = d.settingsScreen;
    }

    @After
    public void tearDown() {
        System.clearProperty(FileNameParser.URL_PROPERTY);
        System.clearProperty(ReportSender.URL_PROPERTY);
        System.clearProperty(PayServer.URL_PROPERTY);
        System.clearProperty(Matrix.BBS_URL_PROPERTY);
        server.stop();
    }

    /** The SDK screen the game just opened, built as Android would. */
    private ContainerActivity openSdk(int functionCode) {
        Intent screen = d.nextStarted();
        assertEquals(functionCode, screen.getIntExtra("function_code", 0));
        return Robolectric.buildActivity(ContainerActivity.class, screen).setup().get();
    }

    /** Answers the SDK screen the game just opened, as the SDK would. */
    private Intent answerSdk(int functionCode, String answer) {
        Intent screen = d.nextStarted();
        assertEquals(ContainerActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals(functionCode, screen.getIntExtra("function_code", 0));
        Matrix.takeCallback(screen).onFinished(answer);
        GameStartDriver.idle();
        return screen;
    }

    /** The login screen the game opens for its login (257). */
    private ContainerActivity loginScreen() {
        JniProxy.login();
        GameStartDriver.idle();
        return openSdk(257);
    }

    /** The login screen the SDK's account switch opens (258), after the game has logged out. */
    private ContainerActivity switchScreen() throws Exception {
        int sent = Cocos2dxEngineRecord.sent().size();
        Matrix.notifyGame(258, "");
        assertTrue(GameStartDriver.await(() -> Cocos2dxEngineRecord.sent().size() == sent + 2, 3000));
        return openSdk(258);
    }

    private static boolean loggedIn() throws Exception {
        return GameStartDriver.await(() -> Cocos2dxEngineRecord.sent().contains("native nativeOnLogined(0)"), 3000);
    }

    @Test
    public void sdkInitSuccessReachesTheGame() {
        assertTrue(d.game.isInitSDKSuccess());
    }

    @Test
    public void loginOnTheSdkScreenGivesTheEngineTheSessionAndAWrongPasswordNothing() throws Exception {
        JniProxy.login();
        GameStartDriver.idle();
        ContainerActivity screen = openSdk(257);
        assertEquals("密码错误", GameStartDriver.logIn(screen, "player1", "wrong"));
        assertFalse(screen.isFinishing());
        assertTrue(Cocos2dxEngineRecord.sent().isEmpty());

        GameStartDriver.logIn(screen, "player1", "secret");
        assertTrue(GameStartDriver.await(() -> Cocos2dxEngineRecord.sent().contains("native nativeOnLogined(0)"), 3000));
        assertEquals(LoginCookieUtils.getAccessToken(), JniProxy.getSessionId());
        assertTrue(JniProxy.getSessionId().length() > 8);
        assertTrue(JniProxy.isLogined());
    }

    @Test
    public void weixinLoginShowsThatWeChatIsNotInstalled() throws Exception {
        assertEquals("未检测到微信客户端，请安装后重试~", GameStartDriver.press(loginScreen(), 5));
    }

    @Test
    public void cancelledLoginSendsNothingAndLoginWithoutTokenFails() {
        JniProxy.login();
        GameStartDriver.idle();
        openSdk(257).onBackPressed();
        GameStartDriver.idle();
        assertTrue(Cocos2dxEngineRecord.sent().isEmpty());

        JniProxy.login();
        GameStartDriver.idle();
        answerSdk(257, "{\"errno\":0,\"data\":{}}");
        assertTrue(Cocos2dxEngineRecord.sent().contains("native nativeOnLogined(2)"));
        assertFalse(JniProxy.isLogined());
    }

    @Test
    public void logoutByTheGameIsReportedAtOnce() {
        JniProxy.logoutPlatform();
        GameStartDriver.idle();
        assertEquals("[native nativeOnLogout(), native nativeOnLogined(3)]", Cocos2dxEngineRecord.sent().toString());
    }

    @Test
    public void accountSwitchFromTheSdkLogsOutThenLogsInTheNewAccount() throws Exception {
        Matrix.notifyGame(258, "");
        assertTrue(GameStartDriver.await(() -> Cocos2dxEngineRecord.sent().size() == 2, 3000));
        GameStartDriver.logIn(openSdk(258), "player1", "secret");
        assertTrue(GameStartDriver.await(() -> Cocos2dxEngineRecord.sent().size() == 3, 3000));
        assertEquals("[native nativeOnLogout(), native nativeOnLogined(3), native nativeOnLogined(0)]",
                Cocos2dxEngineRecord.sent().toString());
        assertEquals(LoginCookieUtils.getAccessToken(), JniProxy.getSessionId());
    }

    @Test
    public void purchaseReachesThePayFunctionAndTheGameHearsTheResult() {
        JniProxy.purchase("order-7", 3, "gems", 2, 6.0f, 11, "", "hero", "r9", "");
        GameStartDriver.idle();
        Intent pay = d.nextStarted();
        assertEquals(1025, pay.getIntExtra("function_code", 0));
        assertEquals("order-7", pay.getStringExtra("app_order_id"));
        assertEquals("11", pay.getStringExtra("SERVER_ID"));
        assertEquals("http://127.0.0.1:18097/pay/notify", pay.getStringExtra("notify_uri"));
        // the game-center pay screen: WeChat pay, not installed here, answers unpaid
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, pay).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((PaySelectorGrid) root.getChildAt(1)).setSelected(1);
        GameStartDriver.idle();
        assertTrue(Cocos2dxEngineRecord.sent().contains("lua GlobalSystemInfo.OnPlatformBuyComplet(5)"));
    }

    @Test
    public void loginAndPurchaseEventsReachTheReportServerWhenTheGameGoesToTheBackground() throws Exception {
        System.setProperty(ReportSender.URL_PROPERTY, server.url("/report"));
        System.setProperty(PayServer.URL_PROPERTY, server.url("/pay"));
        PayStandIn.mountOn(server, "YOUR_APP_SECRET").weixinChannel = "HEEPAY_WEIXIN"; // the manifest's app secret
        int before = HPlugin.requests.size();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm"; // WeChat pay records its order events
        shadowOf(d.game.getPackageManager()).installPackage(wechat);
        JniProxy.login();
        GameStartDriver.idle();
        GameStartDriver.logIn(openSdk(257), "player1", "secret");
        JniProxy.purchase("order-7", 3, "gems", 2, 6.0f, 11, "", "hero", "r9", "");
        GameStartDriver.idle();
        ContainerActivity pay = openSdk(1025);
        ((PaySelectorGrid) GameStartDriver.sdkContent(pay).getChildAt(1)).setSelected(1);
        assertTrue(GameStartDriver.await(() -> HPlugin.requests.size() > before, 5000)); // the order reached its pay channel

        d.controller.pause();
        assertTrue(GameStartDriver.await(() -> server.reports.toString().contains("\"event\":\"order_weixin_start\""), 5000));
        assertTrue(server.reports.toString().contains("\"event\":\"login_end\""));
    }

    @Test
    public void roleDataAndShareReachThePlugins() throws Exception {
        int before = EventCache.getInstance().pending().size();
        GameApp.transferExtendDataToSDK("r9", "hero", "12", "3", "S3", "", "createRole", "1700000000");
        GameStartDriver.idle();
        JSONObject last = EventCache.getInstance().pending().get(before);
        assertEquals("role_createRole", last.getString("event"));
        assertEquals("r9", last.getJSONObject("data").getString("roleid"));
        assertEquals(1, GameApp.socialShareWithJson("{\"shareType\":\"wx\"}"));
        assertEquals(0, GameApp.socialShareWithJson("not json"));
    }

    @Test
    public void exitScreenOfTheSdkOpensAndBackToGameKeepsIt() {
        assertTrue(JniProxy.showExitScreen());
        GameStartDriver.idle();
        GameStartDriver.sdkContent(openSdk(2050)).getChildAt(1).performClick(); // 继续游戏
        GameStartDriver.idle();
        assertFalse(d.game.isFinishing());
        assertTrue(ChannelPlatformInterfaceImpl.s_isInSDKRun);
    }

    /** Stops System.exit for one call, so the test sees the game end instead of the JVM. */
    @SuppressWarnings("removal")
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void quitChoiceOnTheSdkExitScreenEndsTheGame() {
        assertTrue(JniProxy.showExitScreen());
        GameStartDriver.idle();
        ContainerActivity quit = openSdk(2050);
        SecurityManager before = System.getSecurityManager();
        String exited = null;
        System.setSecurityManager(new NoExit());
        try {
            GameStartDriver.sdkContent(quit).getChildAt(2).performClick(); // 退出游戏
        } catch (SecurityException e) {
            exited = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exited);
        assertTrue(d.game.isFinishing());
    }

    @Test
    public void newNameRegistersOnTheLoginScreenAndLogsIn() throws Exception {
        ContainerActivity screen = loginScreen();
        GameStartDriver.type(screen, 0, "player1");
        GameStartDriver.type(screen, 1, "other");
        assertEquals("用户名已存在", GameStartDriver.press(screen, 6)); // 注册
        GameStartDriver.type(screen, 0, "newplayer");
        GameStartDriver.type(screen, 1, "pw123456");
        GameStartDriver.press(screen, 6);
        assertTrue(loggedIn());
        assertEquals("newplayer", LoginCookieUtils.getUsername());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCodeAndTheNewOneLogsIn() throws Exception {
        accounts.addAccount("13800000000", "oldpass");
        ContainerActivity screen = loginScreen();
        GameStartDriver.type(screen, 0, "13800000000");
        assertEquals("验证码已发送", GameStartDriver.press(screen, 7)); // 忘记密码
        GameStartDriver.type(screen, 1, "newpass1");
        GameStartDriver.type(screen, 2, "1");
        assertEquals("验证码错误", GameStartDriver.press(screen, 8)); // 重置密码
        GameStartDriver.type(screen, 2, accounts.lastSmsCode("13800000000"));
        GameStartDriver.press(screen, 8);
        assertTrue(loggedIn());
    }

    @Test
    public void passwordIsChangedInTheSettingsAndOnlyTheNewOneLogsIn() throws Exception {
        d.logInFromTheGame("player1", "secret");
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, settings).setup().get();
        GameStartDriver.type(screen, 1, "wrong");
        GameStartDriver.type(screen, 2, "newsecret");
        assertEquals("密码错误", GameStartDriver.press(screen, 3)); // 修改密码
        GameStartDriver.type(screen, 1, "secret");
        assertEquals("密码已修改", GameStartDriver.press(screen, 3));

        ContainerActivity login = switchScreen();
        assertEquals("密码错误", GameStartDriver.logIn(login, "player1", "secret"));
        GameStartDriver.logIn(login, "player1", "newsecret");
        assertTrue(login.isFinishing());
    }

    @Test
    public void phoneAccountSignedInBySmsCodeSetsItsPasswordWithItsToken() throws Exception {
        ContainerActivity login = loginScreen();
        GameStartDriver.type(login, 0, "13800000000");
        GameStartDriver.press(login, 4); // 获取验证码
        GameStartDriver.type(login, 2, accounts.lastSmsCode("13800000000"));
        GameStartDriver.press(login, 3);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, settings).setup().get();
        GameStartDriver.type(screen, 2, "phonepass");
        assertEquals("密码已修改", GameStartDriver.press(screen, 3));
        ContainerActivity again = switchScreen();
        GameStartDriver.logIn(again, "13800000000", "phonepass");
        assertTrue(again.isFinishing());
    }

    @Test
    public void autoLoginSwitchedOffInTheSettingsLeavesTheNextLoginToThePlayer() throws Exception {
        d.logInFromTheGame("player1", "secret");
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class, settings).setup().get();
        ViewGroup form = GameStartDriver.sdkContent(screen);
        assertEquals("[自动登录, 修改密码]", GameStartDriver.texts(form).toString());
        assertTrue(((CheckBox) form.getChildAt(0)).isChecked());
        form.getChildAt(0).performClick();
        screen.onBackPressed();

        ViewGroup again = GameStartDriver.sdkContent(Robolectric.buildActivity(ContainerActivity.class, settings).setup().get());
        assertFalse(((CheckBox) again.getChildAt(0)).isChecked());
        JniProxy.logoutPlatform();
        GameStartDriver.idle();
        Cocos2dxEngineRecord.clear();
        ContainerActivity login = loginScreen();
        assertFalse(GameStartDriver.await(() -> login.isFinishing() || !Cocos2dxEngineRecord.sent().isEmpty(), 2000));
    }

    @Test
    public void forumPageOpensWithTheSignedInAccountsCookies() throws Exception {
        d.logInFromTheGame("player1", "secret");
        JniProxy.enterPlatformForum();
        GameStartDriver.idle();
        WebView page = (WebView) GameStartDriver.sdkContent(openSdk(2049));
        assertTrue(GameStartDriver.await(() -> shadowOf(page).getLastLoadedUrl() != null, 3000));
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(accounts.forumUrl(), url);
        // what the page answers the web view, which sends the cookies set for its address
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        get.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertTrue(new String(get.getInputStream().readAllBytes(), "UTF-8").contains("欢迎 player1"));
    }

    @Test
    public void forgottenPasswordOfANameAccountOpensTheFindPasswordPageOverHttps() throws Exception {
        ContainerActivity screen = loginScreen();
        GameStartDriver.type(screen, 0, "player1");
        GameStartDriver.sdkContent(screen).getChildAt(7).performClick(); // 忘记密码
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContainerActivity.FUNC_WEBVIEW, page.getIntExtra("function_code", 0));
        assertTrue(page.getStringExtra("WEBVIEW_LAYER_EXTRA_URL").startsWith("https://"));
    }
}
