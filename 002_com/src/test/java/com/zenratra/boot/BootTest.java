package com.zenratra.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ak.torch.core.mediation.Mediation;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsent;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.unity3d.player.UnityPlayer;
import com.zenratra.game.plugin.MaxUnityPlugin360;
import com.zenratra.game.plugin.Plugin;
import com.zenratra.game.plugin.PluginImplBase;
import com.zenratra.shaonian.doubleman.qihoo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.gamecenter.AccountStandIn;
import standin.gamecenter.GameCenterServer;

/** SLLActivity's start: health notice, consent, game-center login, user info, anti-addiction, real-name. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {
    private GameCenterServer server;
    private AccountStandIn accounts;
    private ActivityController<SLLActivity> controller;
    private SLLActivity activity;

    @Before
    public void setUp() throws Exception {
        UnityPlayer.clearSentMessages();
        Plugin.impl = null;
        Plugin.impls.clear();
        server = GameCenterServer.start();
        accounts = AccountStandIn.mountOn(server);
        accounts.addAccount("player1", "secret");
        LoginCookieUtils.clearCookies();
        System.setProperty(FileNameParser.URL_PROPERTY, server.url("/account"));
        System.setProperty(ZenraTraActivity.CFG_PROPERTY, "{\"UserUrl\":\"" + accounts.userInfoUrl() + "\"}");
        controller = Robolectric.buildActivity(SLLActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        System.clearProperty(ZenraTraActivity.CFG_PROPERTY);
        System.clearProperty(FileNameParser.URL_PROPERTY);
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Past the health notice, consent given: returns the login screen's intent. */
    private Intent toLogin() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZenraTraActivity.JKYX_MS));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return nextStarted();
    }

    /** The game-center screen of this intent, built as Android would. */
    private static ContainerActivity open(Intent intent) {
        return Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
    }

    /** Waits for the next screen SLLActivity opens (null if none comes). */
    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            Thread.sleep(20);
            idle();
            Intent next = nextStarted();
            if (next != null) return next;
        }
        return null;
    }

    /** Logs in on the facade's login screen; returns the screen the login leads to (the anti-addiction query). */
    private Intent logIn(String name, String password) throws InterruptedException {
        ViewGroup form = (ViewGroup) ((ViewGroup) open(toLogin()).findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(3).performClick();
        return awaitStarted();
    }

    private static boolean sentToUnity(String method) {
        for (String[] m : UnityPlayer.getSentMessages()) {
            if (m[1].equals(method)) return true;
        }
        return false;
    }

    /** Runs the main looper, 100 ms of its clock a step (ad networks answer from their own threads), until done. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    @Test
    public void bootShowsTheHealthNoticeWithTheDefaultConfigThenAsksConsent() {
        assertEquals("com.zenratra.game.plugin.MaxUnityPlugin360", activity.CdfData.optString("AdClass"));
        assertFalse(activity.AlreadLogin);
        assertTrue(texts(activity.getWindow().getDecorView()).contains("健康游戏忠告"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZenraTraActivity.JKYX_MS));
        assertFalse(texts(activity.getWindow().getDecorView()).contains("健康游戏忠告"));
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        String asked = shadowOf(consent).getMessage().toString();
        assertTrue(asked.contains(activity.getString(R.string.gdpr_type_ads)) && asked.contains(activity.getString(R.string.gdpr_type_home)));
    }

    @Test
    public void consentSetsTheAdBackendAndStartsLoginWhileDeclineQuits() {
        Intent login = toLogin();
        assertTrue(Plugin.impl instanceof MaxUnityPlugin360);
        assertEquals(ContainerActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(257, login.getIntExtra("function_code", 0));
        assertFalse(login.getBooleanExtra("show_autologin_switch", true));

        SLLActivity second = Robolectric.buildActivity(SLLActivity.class).setup().get();
        GDPR.getInstance().resetConsent();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZenraTraActivity.JKYX_MS));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        assertEquals(GDPRConsent.UNKNOWN, GDPR.getInstance().getConsentState().getConsent());
    }

    @Test
    public void goodLoginTellsTheGameAndFetchesTheUserForTheAntiAddictionQuery() throws Exception {
        Intent query = logIn("player1", "secret");
        assertTrue(activity.AlreadLogin);
        assertTrue(sentToUnity("OnLoginFinish"));
        assertNotNull(query);
        assertEquals(2052, query.getIntExtra("function_code", 0));
        assertEquals("100001", query.getStringExtra("qihoo_user_id"));
        assertEquals(LoginCookieUtils.getAccessToken(), query.getStringExtra("access_token"));
        assertEquals(LoginCookieUtils.getAccessToken(), server.requests.get(server.requests.size() - 1).params.get("token"));
    }

    @Test
    public void unityGetsARewardedAdFromTheAppsMediationTableWithItsRewardAndClose() throws Exception {
        Mediation.reset();
        PluginImplBase.sIsSdkInitialized = PluginImplBase.sIsPluginInitialized = false;
        toLogin();
        Plugin.initializeSdk("sdk-key", "player-1");
        Plugin.loadRewardedAd("rw");
        until(() -> Plugin.isRewardedAdReady("rw"));
        Plugin.showRewardedAd("rw", "level-end");
        until(() -> sentToUnity("OnRewardedAdReceivedRewardEvent"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("CSJ reward video csj-reward", ((TextView) ad.getChildAt(0)).getText().toString());
        ad.getChildAt(1).performClick();
        idle();
        List<String> rewarded = new ArrayList<>();
        for (String[] m : UnityPlayer.getSentMessages()) {
            if (m[1].startsWith("OnRewarded")) rewarded.add(m[1] + ":" + m[2]);
        }
        assertEquals(Arrays.asList("OnRewardedAdLoadedEvent:rw", "OnRewardedAdDisplayedEvent:rw", "OnRewardedAdReceivedRewardEvent:rw",
                "OnRewardedAdHiddenEvent:rw"), rewarded);
    }

    @Test
    public void aSecondStartKeepsTheOneBackendAndUnitysAdsLoadAndShowInIt() throws Exception {
        Mediation.reset();
        PluginImplBase.sIsSdkInitialized = PluginImplBase.sIsPluginInitialized = false;
        toLogin();
        Plugin.initializeSdk("sdk-key", "player-1");
        idle();
        PluginImplBase backend = Plugin.impl;
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(SLLActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ZenraTraActivity.JKYX_MS));
        assertEquals(257, nextStarted().getIntExtra("function_code", 0));
        assertSame(backend, Plugin.impl);
        assertEquals(1, Plugin.impls.size());

        Plugin.initializeSdk("sdk-key", "player-1");
        Plugin.loadRewardedAd("rw");
        Plugin.createBanner("bn", "bottom_center");
        until(() -> Plugin.isRewardedAdReady("rw") && activity.getBannerView().getChildCount() > 0);
        Plugin.showRewardedAd("rw", "level-end");
        until(() -> sentToUnity("OnRewardedAdDisplayedEvent"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("CSJ reward video csj-reward", ((TextView) ad.getChildAt(0)).getText().toString());
        Plugin.showBanner("bn");
        assertTrue(activity.getBannerView().getChildAt(0).isShown());
        assertFalse(sentToUnity("OnRewardedAdLoadFailedEvent") || sentToUnity("OnBannerAdLoadFailedEvent"));
    }

    @Test
    public void cancelledLoginLeavesTheUserLoggedOutAndAsksAgain() {
        open(toLogin()).onBackPressed();
        idle();
        assertFalse(activity.AlreadLogin);
        assertFalse(sentToUnity("OnLoginFinish"));
        assertEquals(257, nextStarted().getIntExtra("function_code", 0));
    }

    @Test
    public void tokenTheAccountServerRefusesGivesNoUserAndNoQuery() throws Exception {
        Matrix.takeCallback(toLogin()).onFinished("{\"errno\":0,\"data\":{\"access_token\":\"unknown\"}}");
        assertNull(awaitStarted());
        assertTrue(activity.AlreadLogin);
    }

    @Test
    public void minorGetsThePlayTimeLimitAndTheQueryNeedsALogin() throws Exception {
        accounts.addAccount("kid", "secret");
        accounts.setRealName("kid", "李四", "110101201501010011");
        ContainerActivity query = open(logIn("kid", "secret"));
        for (int i = 0; i < 250 && !query.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        activity.doSdkAntiAddictionQuery("tok", null);
        assertEquals("需要登录才能执行此操作", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void userWithoutRealNameIsSentToRealNameRegistration() throws Exception {
        open(logIn("player1", "secret"));
        Intent realName = awaitStarted();
        assertEquals(260, realName.getIntExtra("function_code", 0));
        assertEquals("100001", realName.getStringExtra("qihoo_user_id"));
    }

    @Test
    public void destroyClosesTheOpenGameCenterScreensAndStartsNoNewLogin() {
        ContainerActivity login = open(toLogin());
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                new Intent(activity, ContainerActivity.class).putExtra("function_code", 2050)).create().get();
        assertFalse(login.isFinishing() || screen.isFinishing());
        controller.pause().stop().destroy();
        idle();
        assertTrue(login.isFinishing() && screen.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void backAsksBeforeLeavingTheGame() {
        activity.onBackPressed();
        Dialog tip = ShadowDialog.getLatestDialog();
        tip.findViewById(R.id.exitcancel).performClick();
        assertFalse(tip.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void constantsKeepValuesForTheGame() {
        assertEquals("none", Constants.fetchValueString("lang", "none"));
        Constants.storeValueString("lang", "zh");
        assertEquals("zh", Constants.fetchValueString("lang", "none"));
    }
}
