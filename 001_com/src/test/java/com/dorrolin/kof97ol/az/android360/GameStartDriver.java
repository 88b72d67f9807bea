package com.dorrolin.kof97ol.az.android360;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.JniProxy;
import com.tortatix.mini.kof97.LogoActivity;
import com.tortatix.mini.updateengine.UpdateEngineActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxEngineRecord;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** Drives the game's start under Robolectric, stage by stage (used by MyGameStart and the tests). */
public class GameStartDriver {
    public MyGame game;
    public ActivityController<MyGame> controller;

    /** Puts back the static state that one process start leaves behind. */
    public static void resetProcessState() throws Exception {
        setStatic(GameApp.class, "start", Boolean.TRUE);
        setStatic(GameApp.class, "gameApp", null);
        GameApp.IsGameInitOk = false;
        GameApp.m_launchLayout = null;
        GameApp.m_launchView = null;
        GameApp.m_launchView_loading = null;
        setStatic(UpdateEngineActivity.class, "m_FileDir", null);
        setStatic(UpdateEngineActivity.class, "m_AssetsDir", null);
        setStatic(UpdateEngineActivity.class, "m_ApkDir", null);
        UpdateEngineActivity.cantChangeActivity = false;
        UpdateEngineActivity.HasCopiedSo = false;
        ChannelPlatformInterfaceImpl.s_isInSDKRun = false;
        setStatic(JniProxy.class, "channelPlatformInterface", null);
        Cocos2dxEngineRecord.clear();
        ShadowDialog.reset();
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static final int UPDATE_PORT = 18097;

    /** The update-server stand-in at the address of the game's string resources: no newer package. */
    public static standin.server.UpdateServer startUpdateServer() throws java.io.IOException {
        standin.server.UpdateServer server = null;
        long until = System.currentTimeMillis() + 60000;
        while (server == null) {
            try {
                server = standin.server.UpdateServer.start(UPDATE_PORT);
            } catch (java.net.BindException busy) {
                // another build on this machine holds the port for a while
                if (System.currentTimeMillis() > until) {
                    throw busy;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                }
            }
        }
        server.put("/android/serverupdate.meta", "[]");
        server.put("/android/serverversion.meta", "[]");
        server.put("/android/forcedupdate/version.json", "[{\"verCode\":\"1\",\"apkurl\":\"\"}]");
        return server;
    }

    /** Free space the game's file folder reports (StatFs). */
    public static void setFreeSpace(long bytes) {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        int blocks = (int) (bytes / 4096);
        ShadowStatFs.registerStats(dir, blocks, blocks, blocks);
    }

    /** Lets the main looper run what falls due within the next 50 ms (frame animations keep posting). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    public MyGame create() {
        controller = Robolectric.buildActivity(MyGame.class).setup();
        game = controller.get();
        // the device offers OpenGL ES 2.0
        android.content.pm.ConfigurationInfo gl = new android.content.pm.ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((android.app.ActivityManager) game.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gl);
        idle();
        return game;
    }

    /** The SDK's settings screen (2053) the game opened at SDK init, in startGame. */
    public Intent settingsScreen;

    /** A started game with its platform created and SDK init run (GL view up). */
    public static GameStartDriver startGame() throws Exception {
        resetProcessState();
        GameStartDriver d = new GameStartDriver();
        d.create();
        click(dialog(), "dialog_useragree_view_confirm_ok");
        d.game.CheckAndShowNetworkDialog();
        com.tortatix.mini.kof97.SystemUIUtil.LoadGameSo(); // as the update screen does at its end
        d.game.initGame();
        idle();
        GameApp.NotifyInitOK();
        idle();
        Intent started;
        while ((started = d.nextStarted()) != null) {
            // screens opened so far (the SDK's float-window settings)
            if (started.getIntExtra("function_code", 0) == 2053) {
                d.settingsScreen = started;
            }
        }
        Cocos2dxEngineRecord.clear();
        return d;
    }

    /** The game asks for the login and the player logs in on the SDK's screen. */
    public void logInFromTheGame(String name, String password) throws Exception {
        JniProxy.login();
        idle();
        Intent login;
        while ((login = nextStarted()) != null && login.getIntExtra("function_code", 0) != 257) {
            // screens opened before
        }
        logIn(Robolectric.buildActivity(ContainerActivity.class, login).setup().get(), name, password);
        await(() -> Cocos2dxEngineRecord.sent().contains("native nativeOnLogined(0)"), 3000);
        Cocos2dxEngineRecord.clear();
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static void click(Dialog d, String idName) {
        View v = d.findViewById(GameApp.getApp().getUpdateResourceId(idName, "id"));
        v.performClick();
        idle();
    }

    /** Texts of the visible TextViews (buttons too) under v. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The activity GameApp started for a result (LogoActivity, UpdateEngineActivity, ...). */
    public Intent nextStarted() {
        Intent i = shadowOf(game).getNextStartedActivity();
        return i;
    }

    /** Runs the splash screen LogoActivity to its end and hands its result back to the game. */
    public LogoActivity runSplash(Intent started) throws Exception {
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class, started).setup();
        long until = System.currentTimeMillis() + 10000;
        while (!logo.get().isFinishing() && System.currentTimeMillis() < until) {
            Thread.sleep(50);
            idle();
        }
        deliver(started, logo.get());
        return logo.get();
    }

    /** Hands a finished activity's result to the game, as Android does. */
    public void deliver(Intent started, Activity finished) {
        shadowOf(game).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Waits (main looper idling) until the condition holds or the time is up. */
    public static boolean await(java.util.concurrent.Callable<Boolean> cond, long ms) throws Exception {
        long until = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < until) {
            idle();
            if (cond.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        idle();
        return cond.call();
    }

    /** The view an SDK screen (ContainerActivity) shows. */
    public static ViewGroup sdkContent(ContainerActivity screen) {
        return (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Types into the field at this place of an SDK screen. */
    public static void type(ContainerActivity screen, int field, String text) {
        ((EditText) sdkContent(screen).getChildAt(field)).setText(text);
    }

    /** Presses the button at this place of an SDK screen; returns the message (its last view) once it shows one or the screen closes. */
    public static String press(final ContainerActivity screen, int button) throws Exception {
        ViewGroup form = sdkContent(screen);
        form.getChildAt(button).performClick();
        final TextView message = (TextView) form.getChildAt(form.getChildCount() - 1);
        await(() -> screen.isFinishing() || message.length() > 0, 5000);
        return message.getText().toString();
    }

    /** Types account and password on the SDK's login screen and presses login; returns the message it then shows. */
    public static String logIn(final ContainerActivity screen, String name, String password) throws Exception {
        type(screen, 0, name);
        type(screen, 1, password);
        return press(screen, 3);
    }
}
