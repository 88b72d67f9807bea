package com.dorrolin.kof97ol.az.android360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.LogoActivity;
import com.tortatix.mini.updateengine.UpdateEngineActivity;
import com.tortatix.mini.view.DialogInvoke;

import org.cocos2dx.lib.Cocos2dxEngineRecord;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's start: agreement, splash, network check, platform, engine view, exit, device info. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private GameStartDriver d;

    @Before
    public void setUp() throws Exception {
        GameStartDriver.resetProcessState();
        GameStartDriver.setFreeSpace(1024L * 1024 * 1024);
        d = new GameStartDriver();
    }

    /** Creates the game and accepts the first-run agreement. */
    private void startAndAgree() {
        d.create();
        GameStartDriver.click(GameStartDriver.dialog(), "dialog_useragree_view_confirm_ok");
    }

    private Intent awaitStarted() {
        for (int i = 0; i < 40; i++) {
            GameStartDriver.idle();
            Intent next = d.nextStarted();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void agreementShowsOnFirstRunOnlyAndLogoVideoFollows() throws Exception {
        d.create();
        Dialog agreement = GameStartDriver.dialog();
        assertNotNull(agreement);
        assertTrue(GameStartDriver.texts(agreement.getWindow().getDecorView()).toString().contains("本协议"));
        assertFalse(Cocos2dxEngineRecord.sent().contains("video ledologo.mp4 played"));
        GameStartDriver.click(agreement, "dialog_useragree_view_confirm_ok");
        assertFalse(agreement.isShowing());
        assertTrue(Cocos2dxEngineRecord.sent().contains("video ledologo.mp4 played"));

        GameStartDriver.resetProcessState();
        new GameStartDriver().create();
        assertNull("agreed once: no dialog on the next start", GameStartDriver.dialog());
        assertTrue(Cocos2dxEngineRecord.sent().contains("video ledologo.mp4 played"));
    }

    @Test
    public void agreementViewerSwitchesTabsAndCloses() {
        startAndAgree();
        DialogInvoke.ShowAgreeMent();
        GameStartDriver.idle();
        Dialog viewer = GameStartDriver.dialog();
        String before = GameStartDriver.texts(viewer.getWindow().getDecorView()).toString();
        assertTrue(before.contains("本协议"));
        GameStartDriver.click(viewer, "dialog_useragree_show_privacyragreement_btn");
        assertTrue(GameStartDriver.texts(viewer.getWindow().getDecorView()).toString().contains("隐私政策 "));
        GameStartDriver.click(viewer, "dialog_useragree_show_confirm");
        assertFalse(viewer.isShowing());
    }

    @Test
    public void splashEndsInNetworkCheckPlatformAndUpdateScreen() throws Exception {
        startAndAgree();
        Intent splash = awaitStarted();
        assertEquals(LogoActivity.class.getName(), splash.getComponent().getClassName());
        LogoActivity logo = d.runSplash(splash);
        assertEquals(12345687, shadowOf(logo).getResultCode());
        assertTrue(d.game.isCheckNetworkOK());
        assertNotNull(d.game.m_platform);
        Intent update = d.nextStarted();
        assertEquals(UpdateEngineActivity.class.getName(), update.getComponent().getClassName());
    }

    @Test
    public void noNetworkOffersRetryThatCreatesThePlatform() {
        startAndAgree();
        ConnectivityManager cm = (ConnectivityManager) d.game.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        d.game.CheckAndShowNetworkDialog();
        GameStartDriver.idle();
        AlertDialog dialog = (AlertDialog) GameStartDriver.dialog();
        assertEquals("网络异常", shadowOf(dialog).getTitle().toString());
        assertNull(d.game.m_platform);

        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GameStartDriver.idle();
        assertNotNull(d.game.m_platform);
    }

    @Test
    public void gameViewStartsWithOverlayThatInitOkHides() {
        startAndAgree();
        d.game.CheckAndShowNetworkDialog();
        d.game.initGame();
        assertNotNull(d.game.mGLView);
        assertNotNull(GameApp.m_launchLayout);
        assertTrue(Cocos2dxEngineRecord.sent().contains("engine.init"));
        GameApp.NotifyInitOK();
        GameStartDriver.idle();
        assertNull(GameApp.m_launchLayout);
        assertTrue(GameApp.IsGameInitOk);
    }

    @Test
    public void exitScreenAsksAndNoKeepsTheGame() {
        startAndAgree();
        GameApp.showGameExitScreen("");
        GameStartDriver.idle();
        Dialog exit = GameStartDriver.dialog();
        assertTrue(GameStartDriver.texts(exit.getWindow().getDecorView()).contains("确定要退出游戏吗？"));
        GameStartDriver.click(exit, "no");
        assertFalse(exit.isShowing());
        assertFalse(d.game.isFinishing());
    }

    @Test
    public void deviceInfoAndBatteryReachTheEngineAfterInit() {
        startAndAgree();
        assertTrue(d.game.getScreenResolution().matches("\\d+x\\d+"));
        assertFalse(d.game.getCurNetWorkType().isEmpty());
        d.game.CheckAndShowNetworkDialog();
        d.game.initGame();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra("level", 37).putExtra("scale", 50).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING);
        d.game.sendBroadcast(battery);
        GameStartDriver.idle();
        assertFalse("dropped before init", Cocos2dxEngineRecord.sent().toString().contains("SetAndroidBatteryLevel"));
        GameApp.NotifyInitOK();
        d.game.sendBroadcast(battery);
        GameStartDriver.idle();
        assertTrue(Cocos2dxEngineRecord.sent().contains("lua GlobalSystemInfo.SetAndroidBatteryLevel(level=74)"));
        assertTrue(Cocos2dxEngineRecord.sent().contains("lua GlobalSystemInfo.SetAndroidBatteryStatus(status=2)"));
    }

    @Test
    public void loginAsksForStorageThenOpensTheSdkLogin() {
        startAndAgree();
        d.game.CheckAndShowNetworkDialog();
        d.game.initGame();
        GameStartDriver.idle();
        d.nextStarted(); // the SDK's float-window settings screen, opened at init
        d.game.doLogin();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(d.game).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, d.nextStarted().getAction());
        d.game.onRequestPermissionsResult(GameApp.REQUEST_CODE_ASK_MOUNT_PERMISSIONS,
                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent sdk = d.nextStarted();
        assertEquals(ContainerActivity.class.getName(), sdk.getComponent().getClassName());
        assertEquals(257, sdk.getIntExtra("function_code", 0));
    }
}
