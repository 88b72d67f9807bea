package com.qihoo.gamecenter.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.crypto.KeyEncryptor;
import com.qihoo.gamecenter.sdk.common.http.PayServer;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.pay.component.PaySelectorGrid;
import com.qihoo.gamecenter.sdk.pay.risk.BindCardsTask;
import com.qihoo.gamecenter.sdk.pay.risk.CheckCardNumTask;
import com.qihoo.gamecenter.sdk.pay.risk.QueryRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.risk.SetRiskLimitTask;
import com.qihoo.gamecenter.sdk.pay.risk.UnbindCreditCardTask;
import com.qihoo.sdk.report.common.CommonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.gamecenter.GameCenterServer;
import standin.gamecenter.PayStandIn;

/** Payment as the game starts it (function 1025) and the bank-card requests of the pay screens. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private GameCenterServer server;
    private PayStandIn pay;
    private Activity game;
    private Application app;
    private final String[] answer = new String[1];
    private final IDispatcherCallback cb = data -> answer[0] = data;
    private final Object[] got = new Object[1];

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        pay = PayStandIn.mountOn(server, "sec123");
        System.setProperty(PayServer.URL_PROPERTY, server.url("/pay"));
        System.setProperty(KeyEncryptor.KEY_PROPERTY, pay.publicKeyBase64());
        app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("DC_APPSECRET", "sec123");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        Matrix.initInApplication(app);
        CommonUtil.setAppKey("appkey1");
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty(PayServer.URL_PROPERTY);
        System.clearProperty(KeyEncryptor.KEY_PROPERTY);
        server.stop();
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The extras PluginIAP puts on its pay intent. */
    private ContainerActivity openPayScreen() {
        Bundle b = new Bundle();
        b.putString("access_token", "tok1");
        b.putString("qihoo_user_id", "100001");
        b.putString("amount", "6");
        b.putString("product_name", "钻石");
        b.putString("product_id", "11");
        b.putString("notify_uri", "https://game.example/notify");
        b.putString("app_name", "game");
        b.putString("app_user_name", "hero");
        b.putString("app_user_id", "r1");
        b.putString("app_order_id", "G-1");
        Intent intent = new Intent().putExtras(b).putExtra("function_code", 1025);
        Matrix.invokeActivity(game, intent, cb);
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static ViewGroup root(ContainerActivity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    private JSONObject payByCard(ContainerActivity screen) throws Exception {
        ((PaySelectorGrid) root(screen).getChildAt(1)).setSelected(0);
        ViewGroup detail = (ViewGroup) root(screen).getChildAt(2);
        ((EditText) detail.getChildAt(0)).setText("6222020200112233445");
        ((EditText) detail.getChildAt(1)).setText("张三");
        ((EditText) detail.getChildAt(2)).setText("110101199001010011");
        ((EditText) detail.getChildAt(3)).setText("13800000000");
        answer[0] = null;
        detail.getChildAt(4).performClick();
        await(() -> answer[0] != null);
        return new JSONObject(answer[0]);
    }

    @Test
    public void purchaseShowsTheProductAndABankCardOrderStaysUnpaid() throws Exception {
        ContainerActivity screen = openPayScreen();
        assertEquals("商品：钻石  金额：6元", ((TextView) root(screen).getChildAt(0)).getText().toString());
        JSONObject res = payByCard(screen);
        assertEquals(-1, res.getInt("error_code"));
        assertEquals("未支付", res.getString("error_msg"));
        assertEquals("6", pay.orders.get(res.getString("order_id")).get("amount"));
        assertEquals("G-1", pay.orders.get(res.getString("order_id")).get("app_order_id"));

        pay.markPaid();
        assertEquals(0, payByCard(openPayScreen()).getInt("error_code"));
    }

    @Test
    public void weixinPayWithoutWeChatAnswersFailureWithoutAnOrder() throws Exception {
        ContainerActivity screen = openPayScreen();
        ((PaySelectorGrid) root(screen).getChildAt(1)).setSelected(1);
        await(() -> answer[0] != null);
        assertEquals(-1, new JSONObject(answer[0]).getInt("error_code"));
        assertEquals("未安装微信客户端", new JSONObject(answer[0]).getString("error_msg"));
        assertTrue(pay.orders.isEmpty());
    }

    @Test
    public void coinBalanceComesFromTheServer() throws Exception {
        pay.setBalance("100001", 1200);
        ContainerActivity screen = openPayScreen();
        ((PaySelectorGrid) root(screen).getChildAt(1)).setSelected(2);
        TextView message = (TextView) root(screen).getChildAt(3);
        await(() -> message.getText().length() > 0);
        assertEquals("平台币余额：1200", message.getText().toString());
    }

    @Test
    public void cardChecksBoundCardsAndUnbindingGoThroughTheEncryptedRequests() throws Exception {
        String bindId = pay.bindCard("100001", "ICBC", "6222020200112233445");
        got[0] = null;
        new CheckCardNumTask(app, r -> got[0] = r).execute("100001", "tok1", "6222020200112233445");
        await(() -> got[0] != null);
        CheckCardNumTask.CheckCardNumResult check = (CheckCardNumTask.CheckCardNumResult) got[0];
        assertTrue(check.isSuccess());
        assertEquals("3445", check.getCardInfo().getCardLastNo());
        assertEquals(5000, check.getCardInfo().getMaxMoney());

        got[0] = null;
        new CheckCardNumTask(app, r -> got[0] = r).execute("100001", "tok1", "12");
        await(() -> got[0] != null);
        assertFalse(((CheckCardNumTask.CheckCardNumResult) got[0]).isSuccess());

        got[0] = null;
        new BindCardsTask(app, r -> got[0] = r).execute("100001", "tok1", "1");
        await(() -> got[0] != null);
        assertEquals(bindId, ((BindCardsTask.BindCardsResult) got[0]).getCards().get(0).getBindId());

        got[0] = null;
        new UnbindCreditCardTask(app, r -> got[0] = r).execute("100001", "tok1", bindId, "ICBC");
        await(() -> got[0] != null);
        assertEquals(bindId, ((UnbindCreditCardTask.UnbindCardResult) got[0]).getBindId());
        got[0] = null;
        new BindCardsTask(app, r -> got[0] = r).execute("100001", "tok1", "1");
        await(() -> got[0] != null);
        assertTrue(((BindCardsTask.BindCardsResult) got[0]).getCards().isEmpty());
    }

    @Test
    public void pinFreeLimitIsSetOnceAndReadBack() throws Exception {
        got[0] = null;
        new SetRiskLimitTask(app, r -> got[0] = r).execute("100001", "tok1", "50000");
        await(() -> got[0] != null);
        assertTrue(((SetRiskLimitTask.SetRiskLimitResult) got[0]).isSuccess());
        got[0] = null;
        new SetRiskLimitTask(app, r -> got[0] = r).execute("100001", "tok1", "50000");
        await(() -> got[0] != null);
        assertTrue(((SetRiskLimitTask.SetRiskLimitResult) got[0]).isAlreadySet());

        got[0] = null;
        new QueryRiskLimitTask(app, r -> got[0] = r).execute("100001", "tok1", "0");
        await(() -> got[0] != null);
        QueryRiskLimitTask.QueryRiskLimitResult q = (QueryRiskLimitTask.QueryRiskLimitResult) got[0];
        assertEquals(50000, q.getPinAmount());
        assertTrue(q.isLimitSwitchOn());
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
