package com.dorrolin.kof97ol.az.android360;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.tortatix.mini.kof97.GameApp;
import com.tortatix.mini.kof97.LedowebviewActivity;
import com.tortatix.mini.kof97.LocalNotify;
import com.tortatix.mini.kof97.LocalNotifyReceiver;
import com.tortatix.mini.kof97.SystemUIUtil;
import com.tortatix.mini.voice.TalkRayManager;

import org.cocos2dx.lib.Cocos2dxEngineRecord;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.server.UpdateServer;

/** In-game services: local notifications, web page, server list, voice messages. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    private GameStartDriver d;

    @Before
    public void setUp() throws Exception {
        GameStartDriver.resetProcessState();
        d = new GameStartDriver();
        d.create();
        GameStartDriver.click(GameStartDriver.dialog(), "dialog_useragree_view_confirm_ok");
        d.game.CheckAndShowNetworkDialog();
        SystemUIUtil.LoadGameSo();
        d.game.initGame();
        GameApp.NotifyInitOK();
        GameStartDriver.idle();
        while (d.nextStarted() != null) {
            // screens opened during the start
        }
        Cocos2dxEngineRecord.clear();
    }

    @Test
    public void alarmFiresANotificationThatOpensTheGame() {
        long now = System.currentTimeMillis() / 1000;
        LocalNotify.addAlarm(9, now - 60, 0, "past");
        AlarmManager am = (AlarmManager) d.game.getSystemService(Context.ALARM_SERVICE);
        assertEquals("a one-shot time in the past is ignored", null, shadowOf(am).getNextScheduledAlarm());
        LocalNotify.addAlarm(7, now + 60, 0, "体力已满");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
        assertEquals((now + 60) * 1000, alarm.triggerAtTime);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();

        // the alarm fires in a fresh process, where the statics are unset
        LocalNotify.s_iconid = 0;
        LocalNotify.s_strAppName = "";
        new LocalNotifyReceiver().onReceive(d.game.getApplicationContext(), fired);
        NotificationManager nm = (NotificationManager) d.game.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        assertNotNull(n);
        assertEquals("体力已满", shadowOf(n).getContentText().toString());
        assertEquals(GameApp.getApp().getUpdateResourceId("icon_kof", "drawable"), n.getSmallIcon().getResId());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MyGame.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void webPageLoadsAndBackForwardCloseWork() {
        GameApp.getHttpUrl("http://127.0.0.1:1/page", "a=1");
        Intent started = d.nextStarted();
        LedowebviewActivity page = Robolectric.buildActivity(LedowebviewActivity.class, started).setup().get();
        WebView web = page.findViewById(GameApp.getApp().getUpdateResourceId("ledowebView", "id"));
        assertEquals("http://127.0.0.1:1/page?a=1", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:1/page?a=1"); // the web engine commits the page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:1/next");
        assertEquals("http://127.0.0.1:1/next", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://127.0.0.1:1/next");
        page.findViewById(GameApp.getApp().getUpdateResourceId("ledowebviewgoback", "id")).performClick();
        assertEquals("http://127.0.0.1:1/page?a=1", web.getUrl());
        page.findViewById(GameApp.getApp().getUpdateResourceId("ledowebviewgofoward", "id")).performClick();
        assertEquals("http://127.0.0.1:1/next", web.getUrl());

        page.findViewById(GameApp.getApp().getUpdateResourceId("ledowebviewfinish", "id")).performClick();
        Dialog confirm = GameStartDriver.dialog();
        assertTrue(GameStartDriver.texts(confirm.getWindow().getDecorView()).contains("确定关闭页面吗？"));
        GameStartDriver.click(confirm, "yes");
        assertTrue(page.isFinishing());
    }

    @Test
    public void serverListReachesLuaAndOtherCodesSendNothing() throws Exception {
        UpdateServer server = UpdateServer.start(0);
        try {
            String base = "http://127.0.0.1:" + server.port();
            server.put("/s/getservers", "{\"code\":1000,\"datas\":{\"3\":\"2\"}}");
            server.put("/bad/getservers", "{\"code\":1001,\"datas\":{\"3\":\"2\"}}");
            GameApp.DownloadMyServerInfos(base + "/bad", "u1");
            GameApp.DownloadMyServerInfos(base + "/s", "u1");
            assertTrue(GameStartDriver.await(() -> !Cocos2dxEngineRecord.sent().isEmpty(), 5000));
            GameStartDriver.await(() -> server.requests().size() == 2, 2000);
            assertEquals("[lua GlobalSystemInfo.OnDownloadMyServerInfosResult(3:2)]", Cocos2dxEngineRecord.sent().toString());
            assertTrue(server.requests().contains("/s/getservers"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void voiceMessageIsRecordedUploadedDownloadedAndPlayed() throws Exception {
        shadowOf(d.game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        TalkRayManager.use_talkray = false;
        TalkRayManager.audioFileDirectory = com.tortatix.mini.updateengine.UpdateEngineActivity.getAssetsOutDir() + "/talkray";
        TalkRayManager.initTalkRay("u1");
        TalkRayManager.startRecordingAudio("m1");
        TalkRayManager.stopRecordingAudio();
        TalkRayManager.uploadRecordAudio("m1");
        assertTrue(GameStartDriver.await(() -> Cocos2dxEngineRecord.sent().toString().contains("onUploadAudio"), 5000));
        String uploaded = Cocos2dxEngineRecord.sent().get(2);
        String url = uploaded.substring(uploaded.indexOf(", ") + 2, uploaded.lastIndexOf(", "));
        TalkRayManager.downloadAudio(url, "m2");
        assertTrue(GameStartDriver.await(() -> Cocos2dxEngineRecord.sent().toString().contains("onDownloadAudio"), 5000));
        TalkRayManager.playAudioFile("m2");
        GameStartDriver.idle();
        TalkRayManager.playAudioFile("gone");
        GameStartDriver.idle();
        assertEquals("[native onStartRecord(m1, 0), native onStopRecord(0), native onUploadAudio(m1, " + url + ", 0), "
                + "native onDownloadAudio(m2, " + url + ", 0), native onPlayAudioFinished(m2, 0), native onPlayAudioFinished(gone, -1)]",
                Cocos2dxEngineRecord.sent().toString());
        assertFalse(url.isEmpty());
    }

    @Test
    public void voiceIsRefusedAfterAnEmptyUserIdAndALaterIdInitialises() {
        shadowOf(d.game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        TalkRayManager.use_talkray = false;
        TalkRayManager.audioRecorder = null;
        TalkRayManager.audioFileDirectory = com.tortatix.mini.updateengine.UpdateEngineActivity.getAssetsOutDir() + "/talkray";
        TalkRayManager.initTalkRay("");
        TalkRayManager.startRecordingAudio("m0");
        GameStartDriver.idle();
        assertEquals("[]", Cocos2dxEngineRecord.sent().toString());
        TalkRayManager.initTalkRay("hero9");
        TalkRayManager.startRecordingAudio("m1");
        TalkRayManager.stopRecordingAudio();
        GameStartDriver.idle();
        assertEquals("[native onStartRecord(m1, 0), native onStopRecord(0)]", Cocos2dxEngineRecord.sent().toString());
    }

    @Test
    public void invalidCertificateCanBeDeclined() {
        GameApp.getHttpUrl("https://127.0.0.1:1/page", "a=1");
        LedowebviewActivity page = Robolectric.buildActivity(LedowebviewActivity.class, d.nextStarted()).setup().get();
        WebView web = page.findViewById(GameApp.getApp().getUpdateResourceId("ledowebView", "id"));
        final boolean[] answer = new boolean[2]; // proceeded, cancelled
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new android.webkit.SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = true;
            }

            @Override
            public void cancel() {
                answer[1] = true;
            }
        }, null);
        GameStartDriver.idle();
        Dialog ask = GameStartDriver.dialog();
        assertTrue(GameStartDriver.texts(ask.getWindow().getDecorView()).contains("取消"));
        GameStartDriver.click(ask, "no");
        assertTrue(answer[1]);
        assertFalse(answer[0]);
    }
}
