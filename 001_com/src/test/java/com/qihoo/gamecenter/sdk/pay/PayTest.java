package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrolin.kof97ol.az.android360.GameStartDriver;
import com.heepay.plugin.api.HPlugin;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.http.PayServer;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.common.utils.RealNameStatusStore;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.pay.component.PaySelectorGrid;
import com.qihoo.gamecenter.sdk.pay.risk.BindCardsTask;
import com.tortatix.mini.kof97.JniProxy;

import org.cocos2dx.lib.Cocos2dxEngineRecord;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.gamecenter.AccountStandIn;
import standin.gamecenter.GameCenterServer;
import standin.gamecenter.PayStandIn;

/**
 * Payment as the game starts it from MyGame (JniProxy.purchase, function 1025) for the player who
 * logged in on the SDK's screen, and the pay screen's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PAID = "lua GlobalSystemInfo.OnPlatformBuyComplet(3)";
    private static final String UNPAID = "lua GlobalSystemInfo.OnPlatformBuyComplet(5)";
    private GameCenterServer server;
    private PayStandIn pay;
    private Application app;
    private GameStartDriver d;
    private final Object[] got = new Object[1];

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = GameCenterServer.start();
        AccountStandIn.mountOn(server).addAccount("player1", "secret");
        pay = PayStandIn.mountOn(server, "YOUR_APP_SECRET"); // the app secret in the manifest
        System.setProperty(FileNameParser.URL_PROPERTY, server.url("/account"));
        System.setProperty(PayServer.URL_PROPERTY, server.url("/pay"));
        System.setProperty(KeyEncryptor.KEY_PROPERTY, pay.publicKeyBase64());
        LoginCookieUtils.clearCookies();
        d = GameStartDriver.startGame();
        d.logInFromTheGame("player1", "secret");
    }

    @After
    public void tearDown() {
        System.clearProperty(FileNameParser.URL_PROPERTY);
        System.clearProperty(PayServer.URL_PROPERTY);
        System.clearProperty(KeyEncryptor.KEY_PROPERTY);
        server.stop();
    }

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        GameStartDriver.await(done, 5000);
    }

    /** The game buys 钻石 for 6 yuan (order G-1); the SDK's pay screen it opens. */
    private ActivityController<ContainerActivity> purchase() {
        JniProxy.purchase("G-1", 11, "钻石", 1, 6.0f, 3, "", "hero", "r1", "");
        GameStartDriver.idle();
        Intent screen = d.nextStarted();
        assertEquals(1025, screen.getIntExtra("function_code", 0));
        return Robolectric.buildActivity(ContainerActivity.class, screen).setup();
    }

    private static ViewGroup root(ContainerActivity screen) {
        return GameStartDriver.sdkContent(screen);
    }

    private static ViewGroup choose(ContainerActivity screen, int payType) {
        ((PaySelectorGrid) root(screen).getChildAt(1)).setSelected(payType);
        return (ViewGroup) root(screen).getChildAt(2);
    }

    private static String message(ContainerActivity screen) {
        return ((TextView) root(screen).getChildAt(3)).getText().toString();
    }

    private void installWeChat() {
        PackageInfo mm = new PackageInfo();
        mm.packageName = "com.tencent.mm";
        mm.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(app.getPackageManager()).installPackage(mm);
    }

    /** Fills the bank-card form and presses 支付. */
    private static ViewGroup orderByCard(ContainerActivity screen, String cardNo) {
        ViewGroup detail = choose(screen, 0);
        ((EditText) detail.getChildAt(0)).setText(cardNo);
        ((EditText) detail.getChildAt(1)).setText("张三");
        ((EditText) detail.getChildAt(2)).setText("110101199001010011");
        ((EditText) detail.getChildAt(3)).setText("13800000000");
        detail.getChildAt(4).performClick();
        return detail;
    }

    /** Pays by card: the order asks for the SMS code, which is typed and the order sent again. */
    private void payByCard(ContainerActivity screen) throws Exception {
        ViewGroup detail = orderByCard(screen, "6222020200112233445");
        await(() -> "验证码已发送".equals(message(screen)));
        assertEquals(View.VISIBLE, detail.getChildAt(5).getVisibility());
        ((EditText) detail.getChildAt(5)).setText(pay.lastSmsCode("13800000000"));
        int heard = Cocos2dxEngineRecord.sent().size();
        detail.getChildAt(6).performClick();
        await(() -> Cocos2dxEngineRecord.sent().size() > heard);
    }

    @Test
    public void weixinOrderRunsTheChannelItNamesAndStaysUnpaid() throws Exception {
        installWeChat();
        pay.weixinChannel = "HEEPAY_WEIXIN";
        int before = HPlugin.requests.size();
        ActivityController<ContainerActivity> screen = purchase();
        choose(screen.get(), 1);
        await(() -> HPlugin.requests.size() > before);
        assertEquals("BTO1,YOUR_HEEPAY_AGENT_ID,ITO1,30", HPlugin.requests.get(before));
        assertTrue(Cocos2dxEngineRecord.sent().isEmpty());
        screen.pause().resume(); // the player is back from the Heepay plug-in
        GameStartDriver.idle();
        assertEquals("[" + UNPAID + "]", Cocos2dxEngineRecord.sent().toString());

        pay.markPaid();
        choose(purchase().get(), 1);
        await(() -> Cocos2dxEngineRecord.sent().size() == 2);
        assertEquals(PAID, Cocos2dxEngineRecord.sent().get(1));
    }

    @Test
    public void ordersBalanceAndRealNameAreTheSignedInPlayers() throws Exception {
        pay.setBalance("100001", 1200);
        installWeChat();
        ContainerActivity screen = purchase().get();
        choose(screen, 2);
        await(() -> message(screen).length() > 0);
        assertEquals("平台币余额：1200", message(screen));
        choose(screen, 1);
        await(() -> !pay.orders.isEmpty());
        assertEquals("100001", pay.orders.get("O1").get("user_id"));

        JniProxy.OpenSdkRealName();
        GameStartDriver.idle();
        ViewGroup form = root(Robolectric.buildActivity(ContainerActivity.class, d.nextStarted()).setup().get());
        ((EditText) form.getChildAt(0)).setText("张三");
        ((EditText) form.getChildAt(1)).setText("110101199001010011");
        form.getChildAt(2).performClick();
        await(() -> RealNameStatusStore.getRealNameStatus(app, "100001") == 2);
        assertEquals(2, RealNameStatusStore.getRealNameStatus(app, "100001"));
    }

    @Test
    public void bankCardOrderGetsItsSmsCodeAndIsSentAgainWithIt() throws Exception {
        ContainerActivity screen = purchase().get();
        assertEquals("商品：钻石  金额：6元", ((TextView) root(screen).getChildAt(0)).getText().toString());
        payByCard(screen);
        assertEquals("[" + UNPAID + "]", Cocos2dxEngineRecord.sent().toString());
        assertEquals("G-1", pay.orders.get("O1").get("app_order_id"));
        assertEquals(1, pay.orders.size());

        pay.markPaid();
        payByCard(purchase().get());
        assertEquals(PAID, Cocos2dxEngineRecord.sent().get(1));
    }

    @Test
    public void wrongSmsCodeBringsANewCodeForTheSameOrder() throws Exception {
        ContainerActivity screen = purchase().get();
        ViewGroup detail = orderByCard(screen, "6222020200112233445");
        await(() -> pay.lastSmsCode("13800000000") != null);
        String first = pay.lastSmsCode("13800000000");
        ((EditText) detail.getChildAt(5)).setText("000000".equals(first) ? "111111" : "000000");
        detail.getChildAt(6).performClick();
        await(() -> !first.equals(pay.lastSmsCode("13800000000")));
        ((EditText) detail.getChildAt(5)).setText(pay.lastSmsCode("13800000000"));
        detail.getChildAt(6).performClick();
        await(() -> !Cocos2dxEngineRecord.sent().isEmpty());
        assertEquals("[" + UNPAID + "]", Cocos2dxEngineRecord.sent().toString());
        assertEquals(1, pay.orders.size());
    }

    @Test
    public void cardNumberIsCheckedBeforeTheOrder() throws Exception {
        ContainerActivity screen = purchase().get();
        orderByCard(screen, "12");
        await(() -> message(screen).length() > 0);
        assertEquals("银行卡号不正确", message(screen));
        assertTrue(pay.orders.isEmpty());
    }

    @Test
    public void boundCardsAreListedAndUnbound() throws Exception {
        pay.bindCard("100001", "ICBC", "6222020200112233445");
        ContainerActivity screen = purchase().get();
        ViewGroup cards = (ViewGroup) choose(screen, 0).getChildAt(7);
        await(() -> cards.getChildCount() > 0);
        assertEquals("ICBC 尾号3445", ((TextView) cards.getChildAt(0)).getText().toString());
        cards.getChildAt(1).performClick();
        await(() -> message(screen).length() > 0);
        assertEquals("已解绑", message(screen));
        await(() -> cards.getChildCount() == 0);
        assertEquals(0, cards.getChildCount());
    }

    @Test
    public void pinFreeLimitIsShownAndSet() throws Exception {
        ContainerActivity screen = purchase().get();
        ViewGroup limit = (ViewGroup) choose(screen, 0).getChildAt(8);
        await(() -> limit.getChildCount() > 0);
        assertEquals("免密支付额度：20000（未开启）", ((TextView) limit.getChildAt(0)).getText().toString());
        limit.getChildAt(2).performClick(); // 设为50000
        await(() -> "免密支付额度：50000".equals(((TextView) limit.getChildAt(0)).getText().toString()));
        assertEquals("已设置", message(screen));
        assertEquals("免密支付额度：50000", ((TextView) limit.getChildAt(0)).getText().toString());
    }

    @Test
    public void weixinPayWithoutWeChatAnswersFailureWithoutAnOrder() throws Exception {
        choose(purchase().get(), 1);
        await(() -> !Cocos2dxEngineRecord.sent().isEmpty());
        assertEquals("[" + UNPAID + "]", Cocos2dxEngineRecord.sent().toString());
        assertTrue(pay.orders.isEmpty());
    }

    @Test
    public void requestWithoutTheServersKeyIsRefused() throws Exception {
        System.clearProperty(KeyEncryptor.KEY_PROPERTY);
        got[0] = "none";
        new BindCardsTask(app, r -> got[0] = r).execute("100001", "tok1", "1");
        await(() -> !"none".equals(got[0]));
        assertEquals(4009909, ((BindCardsTask.BindCardsResult) got[0]).getErrorCode());
        assertNull(((BindCardsTask.BindCardsResult) got[0]).getCards());
    }
}
