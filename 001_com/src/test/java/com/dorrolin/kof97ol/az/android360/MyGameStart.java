package com.dorrolin.kof97ol.az.android360;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.url.FileNameParser;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.JniProxy;
import com.tortatix.mini.kof97.LogoActivity;
import com.tortatix.mini.updateengine.UpdateEngineActivity;

import org.cocos2dx.lib.Cocos2dxEngineRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.gamecenter.AccountStandIn;
import standin.gamecenter.GameCenterServer;

/**
 * The start of 001_com: builds the launcher activity MyGame under Robolectric, lets the main looper
 * run, and prints what each stage shows and what was sent to the engine. At the end the player logs
 * in on the game-center login screen against the loopback account stand-in (account player1).
 *
 * mvn -q -pl 001_com -am test -Dtest=MyGameStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class MyGameStart {

    private static void show(String what) {
        System.out.println("[start] " + what);
    }

    @Test
    public void start() throws Exception {
        GameStartDriver.resetProcessState();
        GameStartDriver.setFreeSpace(1024L * 1024 * 1024);
        standin.server.UpdateServer server = GameStartDriver.startUpdateServer();
        try {
            run();
        } finally {
            show("update server asked for: " + server.requests());
            server.stop();
        }
    }

    /** The game asks for the login; the player types a wrong password, then the right one. */
    private void logIn(GameStartDriver d) throws Exception {
        GameCenterServer gc = GameCenterServer.start();
        AccountStandIn.mountOn(gc).addAccount("player1", "secret");
        System.setProperty(FileNameParser.URL_PROPERTY, gc.url("/account"));
        try {
            Cocos2dxEngineRecord.clear();
            JniProxy.login();
            GameStartDriver.idle();
            Intent login;
            while ((login = d.nextStarted()) != null && login.getIntExtra("function_code", 0) != 257) {
                // screens opened before (the SDK's settings)
            }
            assertNotNull("login screen", login);
            ContainerActivity screen = org.robolectric.Robolectric.buildActivity(ContainerActivity.class, login).setup().get();
            show("login screen: " + GameStartDriver.texts(screen.getWindow().getDecorView()));
            show("player1 / wrong password: " + GameStartDriver.logIn(screen, "player1", "wrong") + ", engine: " + Cocos2dxEngineRecord.sent());
            GameStartDriver.logIn(screen, "player1", "secret");
            GameStartDriver.await(() -> !Cocos2dxEngineRecord.sent().isEmpty(), 3000);
            show("player1 / secret: screen closed " + screen.isFinishing() + ", engine: " + Cocos2dxEngineRecord.sent()
                    + ", session " + JniProxy.getSessionId());
        } finally {
            System.clearProperty(FileNameParser.URL_PROPERTY);
            gc.stop();
        }
    }

    private void run() throws Exception {
        GameStartDriver d = new GameStartDriver();
        d.create();
        show("launcher activity: " + d.game.getClass().getName());

        Dialog agreement = GameStartDriver.dialog();
        assertNotNull("agreement dialog on first run", agreement);
        show("agreement dialog: " + GameStartDriver.texts(agreement.getWindow().getDecorView()));
        GameStartDriver.click(agreement, "dialog_useragree_view_confirm_ok");
        show("agreement accepted");

        Intent splash = null;
        for (int i = 0; i < 40 && splash == null; i++) {
            GameStartDriver.idle();
            splash = d.nextStarted();
        }
        show("engine: " + Cocos2dxEngineRecord.sent());
        assertNotNull("splash started", splash);
        show("splash screen: " + splash.getComponent().getClassName());
        LogoActivity logo = d.runSplash(splash);
        show("splash shown " + GameStartDriver.texts(logo.getWindow().getDecorView()) + ", result " + shadowOf(logo).getResultCode());

        show("network checked: " + d.game.isCheckNetworkOK() + ", platform created: " + (d.game.m_platform != null));
        Intent update = d.nextStarted();
        if (update != null) {
            show("next screen: " + update.getComponent().getClassName());
        }
        Dialog top = GameStartDriver.dialog();
        if (top != null) {
            show("dialog: " + GameStartDriver.texts(top.getWindow().getDecorView()));
        }
        assertTrue(d.game.m_platform != null);
        if (update == null) {
            return;
        }

        final UpdateEngineActivity screen = org.robolectric.Robolectric.buildActivity(UpdateEngineActivity.class, update).setup().get();
        show("update screen: " + GameStartDriver.texts(screen.getWindow().getDecorView()));
        GameStartDriver.await(() -> screen.isFinishing(), 20000);
        show("update screen at its end: " + GameStartDriver.texts(screen.getWindow().getDecorView())
                + ", result " + shadowOf(screen).getResultCode());
        d.deliver(update, screen);
        GameStartDriver.await(() -> d.game.isInitSDKSuccess(), 5000);
        show("game view: " + (d.game.mGLView != null) + ", SDK init success: " + d.game.isInitSDKSuccess());
        GameApp.NotifyInitOK();
        GameStartDriver.idle();
        show("launch overlay hidden: " + (GameApp.m_launchLayout == null));
        show("engine: " + Cocos2dxEngineRecord.sent());
        logIn(d);

        // a later start of the process: the saved agreement is not asked again
        GameStartDriver.resetProcessState();
        GameStartDriver second = new GameStartDriver();
        second.create();
        Dialog again = GameStartDriver.dialog();
        show("second start, agreement dialog: " + (again == null ? "none" : GameStartDriver.texts(again.getWindow().getDecorView())));
        show("second start, engine: " + Cocos2dxEngineRecord.sent());
    }
}
