package com.dorrolin.kof97ol.az.android360;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.updateengine.AppUpdateService;
import com.tortatix.mini.updateengine.UpdateEngineActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.UpdateServer;

/** Low-space gate, resource update screen and forced package update. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private GameStartDriver d;
    private UpdateServer server;

    @Before
    public void setUp() throws Exception {
        GameStartDriver.resetProcessState();
        server = GameStartDriver.startUpdateServer();
        d = new GameStartDriver();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Start as far as the platform's creation, with the splash ended. */
    private Intent startToPlatform(long freeBytes) {
        GameStartDriver.setFreeSpace(freeBytes);
        d.create();
        GameStartDriver.click(GameStartDriver.dialog(), "dialog_useragree_view_confirm_ok");
        while (d.nextStarted() != null) {
            // nothing else is wanted from the start here
        }
        d.game.setSplashEndFlag(true);
        d.game.CheckAndShowNetworkDialog();
        GameStartDriver.idle();
        return d.nextStarted();
    }

    @Test
    public void tooLittleSpaceShowsTheNoSpaceDialogInsteadOfTheUpdateScreen() {
        assertNull(startToPlatform(10L * 1024 * 1024));
        Dialog dialog = GameStartDriver.dialog();
        assertTrue(GameStartDriver.texts(dialog.getWindow().getDecorView()).toString().contains("剩余空间不足50MB"));
    }

    @Test
    public void updateScreenRunsToItsEndAndTheGameStarts() throws Exception {
        Intent update = startToPlatform(1L << 30);
        assertEquals(UpdateEngineActivity.class.getName(), update.getComponent().getClassName());
        final UpdateEngineActivity screen = Robolectric.buildActivity(UpdateEngineActivity.class, update).setup().get();
        assertTrue(GameStartDriver.await(() -> screen.isFinishing(), 20000));
        assertEquals(99999999, shadowOf(screen).getResultCode());
        assertTrue(GameStartDriver.texts(screen.getWindow().getDecorView()).contains("100%"));
        assertTrue("packaged resource version copied",
                new File(UpdateEngineActivity.getAssetsOutDir() + "/artres/version.meta").exists());
        d.deliver(update, screen);
        assertTrue(GameStartDriver.await(() -> d.game.isInitSDKSuccess(), 5000));
        assertNotNull(d.game.mGLView);
    }

    private UpdateEngineActivity screenWithUpdateDialog(byte[] apk) throws Exception {
        server.put("/android/forcedupdate/version.json",
                "[{\"verCode\":\"2\",\"apkurl\":\"http://127.0.0.1:18097/android/forcedupdate/game.apk\"}]");
        if (apk != null) {
            server.put("/android/forcedupdate/game.apk", apk);
        }
        Intent update = startToPlatform(1L << 30);
        GameStartDriver.await(() -> server.requests().contains("/android/forcedupdate/version.json"), 5000);
        final UpdateEngineActivity screen = Robolectric.buildActivity(UpdateEngineActivity.class, update).setup().get();
        assertTrue(GameStartDriver.await(() -> GameStartDriver.dialog() != null, 10000));
        Dialog dialog = GameStartDriver.dialog();
        assertTrue(GameStartDriver.texts(dialog.getWindow().getDecorView()).contains("发现新版本，立即更新"));
        GameStartDriver.click(dialog, "yes");
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(AppUpdateService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(AppUpdateService.class, service).create().startCommand(0, 1);
        return screen;
    }

    @Test
    public void newerVersionDownloadsThePackageAndStartsTheInstaller() throws Exception {
        byte[] apk = new byte[300000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        final UpdateEngineActivity screen = screenWithUpdateDialog(apk);
        assertTrue(GameStartDriver.await(() -> shadowOf(screen).peekNextStartedActivity() != null, 10000));
        Intent installer = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File downloaded = new File(GameApp.getApp().getExternalFilesDir(null), "gameapk/kof97.apk");
        assertArrayEquals(apk, java.nio.file.Files.readAllBytes(downloaded.toPath()));
        assertTrue(GameStartDriver.texts(screen.getWindow().getDecorView()).contains("下载完成，点击安装"));
    }

    @Test
    public void failedDownloadShowsTheFailure() throws Exception {
        final UpdateEngineActivity screen = screenWithUpdateDialog(null);
        assertTrue(GameStartDriver.await(
                () -> GameStartDriver.texts(screen.getWindow().getDecorView()).contains("下载失败，请稍后重试"), 10000));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Calls one of the screen's callbacks as the native update engine does. */
    private static void engineCalls(String name, Object... args) throws Exception {
        for (java.lang.reflect.Method m : UpdateEngineActivity.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(null, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void engineFailureOffersRetryAndALargeDownloadAsksToGoOn() throws Exception {
        Intent update = startToPlatform(1L << 30);
        final UpdateEngineActivity screen = Robolectric.buildActivity(UpdateEngineActivity.class, update).setup().get();
        engineCalls("NotifyDownLoadSizeTooLarge", "120");
        GameStartDriver.idle();
        Dialog large = GameStartDriver.dialog();
        assertTrue(GameStartDriver.texts(large.getWindow().getDecorView()).contains("此次更新较大(120)，是否继续？"));
        engineCalls("NotifyFail");
        GameStartDriver.idle();
        Dialog fail = GameStartDriver.dialog();
        assertTrue(GameStartDriver.texts(fail.getWindow().getDecorView()).contains("更新失败，是否重试？"));
        GameStartDriver.click(fail, "yes");
        assertTrue(GameStartDriver.await(() -> screen.isFinishing(), 20000));
        assertEquals(99999999, shadowOf(screen).getResultCode());
    }

    @Test
    public void resourceUrlFollowsTheChipsetAndScreenTable() throws Exception {
        startToPlatform(1L << 30);
        UpdateServer select = UpdateServer.start(0);
        try {
            String base = "http://127.0.0.1:" + select.port() + "/sel";
            File choice = new File(UpdateEngineActivity.getAssetsOutDir() + "/artres/updateselect.json");
            choice.getParentFile().mkdirs();
            java.nio.file.Files.write(choice.toPath(), ("[{\"updateurl\":\"" + base + "\"}]").getBytes("GBK"));
            assertEquals("http://127.0.0.1:18097/res", UpdateEngineActivity.getResourceUpdateUrl());

            select.put("/sel/updateselect.json", "[{\"chipset\":[{\"type\":\"1\",\"name\":\"common\","
                    + "\"restype\":[{\"res\":\"70\"},{\"res\":\"50\"}]}],"
                    + "\"100reshigh\":\"960\",\"100reswidth\":\"640\",\"70reshigh\":\"800\",\"70reswidth\":\"480\"}]");
            String url = UpdateEngineActivity.getResourceUpdateUrl();
            int w = Integer.parseInt(d.game.getScreenWidthInfo());
            int h = Integer.parseInt(d.game.getScreenHeightInfo());
            // the screen's class (100 / 70 / 50 by area) where the chipset lists it, else its first
            String res = w * h >= 800 * 480 ? "70" : "50";
            assertEquals(base + "/common/" + res, url);
        } finally {
            select.stop();
        }
    }

    @Test
    public void failedDownloadAfterAnInterruptedOneShowsTheFailure() throws Exception {
        File partial = new File(org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null), "gameapk/kof97.apk");
        partial.getParentFile().mkdirs();
        java.nio.file.Files.write(partial.toPath(), new byte[1000]);
        final UpdateEngineActivity screen = screenWithUpdateDialog(null);
        assertTrue(GameStartDriver.await(
                () -> GameStartDriver.texts(screen.getWindow().getDecorView()).contains("下载失败，请稍后重试"), 10000));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
