package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.login.realname.WebViewHelper;
import com.qihoo.sdk.report.cache.EventCache;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.gamecenter.AccountStandIn;
import standin.gamecenter.GameCenterServer;

/** The account functions as the game starts them through Matrix (login 257, real-name 260, 2052). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private GameCenterServer server;
    private AccountStandIn accounts;
    private Activity game;
    private final String[] answer = new String[1];
    private final IDispatcherCallback cb = data -> answer[0] = data;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        accounts = AccountStandIn.mountOn(server);
        accounts.addAccount("player1", "secret");
        System.setProperty(FileNameParser.URL_PROPERTY, server.url("/account"));
        Matrix.initInApplication(RuntimeEnvironment.getApplication());
        LoginCookieUtils.clearCookies();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(FileNameParser.URL_PROPERTY);
        server.stop();
    }

    private ContainerActivity open(Intent intent) {
        Matrix.execute(game, intent, cb);
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static Intent loginIntent(int code) {
        return new Intent().putExtra("screen_orientation", true).putExtra("function_code", code);
    }

    private static ViewGroup form(ContainerActivity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void type(ContainerActivity screen, int field, String text) {
        ((EditText) form(screen).getChildAt(field)).setText(text);
    }

    private static String message(ContainerActivity screen) {
        ViewGroup f = form(screen);
        return ((TextView) f.getChildAt(f.getChildCount() - 1)).getText().toString();
    }

    /** Lets the worker threads and the main looper run until the condition holds. */
    private static void await(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private JSONObject login(String name, String password) throws Exception {
        ContainerActivity screen = open(loginIntent(257));
        type(screen, 0, name);
        type(screen, 1, password);
        form(screen).getChildAt(3).performClick();
        await(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    @Test
    public void loginWithAccountAndPasswordAnswersTheTokenAndTheNextLoginUsesTheSession() throws Exception {
        JSONObject res = login("player1", "secret");
        assertEquals(0, res.getInt("errno"));
        String token = res.getJSONObject("data").getString("access_token");
        assertTrue(token.length() > 8);
        assertEquals("100001", LoginCookieUtils.getQid());
        boolean loginEndQueued = false;
        for (JSONObject e : EventCache.getInstance().pending()) {
            loginEndQueued |= "login_end".equals(e.optString("event"));
        }
        assertTrue(loginEndQueued);
        assertTrue(WebViewHelper.setDefaultCookies(game, "https://m.sdkhost.example/"));
        assertTrue(WebViewHelper.isLoggedIn("https://m.sdkhost.example/"));

        answer[0] = null;
        open(loginIntent(257));
        await(() -> answer[0] != null);
        JSONObject again = new JSONObject(answer[0]);
        assertEquals(0, again.getInt("errno"));
        assertTrue(!token.equals(again.getJSONObject("data").getString("access_token")));
        assertEquals("CommonAccount.getUserInfo", server.requests.get(server.requests.size() - 1).params.get("method"));
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndEmptyAccountSendsNothing() throws Exception {
        ContainerActivity screen = open(loginIntent(258));
        type(screen, 0, "player1");
        type(screen, 1, "wrong");
        form(screen).getChildAt(3).performClick();
        await(() -> message(screen).length() > 0);
        assertEquals("密码错误", message(screen));
        assertNull(answer[0]);

        int sent = server.requests.size();
        type(screen, 0, "");
        form(screen).getChildAt(3).performClick();
        await(() -> message(screen).length() > 0);
        assertEquals("请输入帐号", message(screen));
        assertEquals(sent, server.requests.size());

        screen.onBackPressed();
        assertEquals(-1, new JSONObject(answer[0]).getInt("errno"));
    }

    @Test
    public void smsCodeReachesTheServerAndLogsInWithIt() throws Exception {
        ContainerActivity screen = open(loginIntent(258));
        type(screen, 0, "13800000000");
        form(screen).getChildAt(4).performClick();
        await(() -> message(screen).length() > 0);
        assertEquals("验证码已发送", message(screen));
        type(screen, 2, accounts.lastSmsCode("13800000000"));
        form(screen).getChildAt(3).performClick();
        await(() -> answer[0] != null);
        assertEquals(0, new JSONObject(answer[0]).getInt("errno"));
    }

    @Test
    public void realNameRegistrationAndAntiAddictionQueryAnswerTheGame() throws Exception {
        login("player1", "secret");
        answer[0] = null;
        ContainerActivity screen = open(new Intent().putExtra("function_code", 260)
                .putExtra("qihoo_user_id", LoginCookieUtils.getQid()));
        type(screen, 0, "张三");
        type(screen, 1, "110101201501010011");
        form(screen).getChildAt(2).performClick();
        await(() -> answer[0] != null);
        JSONObject reg = new JSONObject(answer[0]);
        assertEquals(0, reg.getInt("error_code"));
        assertEquals(1, reg.getJSONObject("content").getJSONArray("ret").getJSONObject(0).getInt("status"));

        answer[0] = null;
        open(new Intent().putExtra("function_code", 2052).putExtra("qihoo_user_id", LoginCookieUtils.getQid())
                .putExtra("access_token", LoginCookieUtils.getAccessToken()));
        await(() -> answer[0] != null);
        assertEquals(1, new JSONObject(answer[0]).getJSONObject("content").getJSONArray("ret")
                .getJSONObject(0).getInt("status"));
    }
}
