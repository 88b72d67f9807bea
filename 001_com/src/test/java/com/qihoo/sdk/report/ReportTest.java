package com.qihoo.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.StatsReporter;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.sdk.report.cache.EventCache;
import com.qihoo.sdk.report.common.CommonUtil;
import com.qihoo.sdk.report.upload.ReportSender;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private GameCenterServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        System.setProperty(ReportSender.URL_PROPERTY, server.url("/report"));
        app = RuntimeEnvironment.getApplication();
        Matrix.initInApplication(app);
    }

    @After
    public void tearDown() {
        System.clearProperty(ReportSender.URL_PROPERTY);
        server.stop();
    }

    private void waitForReports(int n) throws Exception {
        for (int i = 0; i < 100 && server.reports.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void eventIsQueuedAndSentWhenTheGameUploads() throws Exception {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("roleid", "7");
        StatsReporter.report(app, "login_end", data);
        List<JSONObject> pending = EventCache.getInstance().pending();
        assertEquals("login_end", pending.get(pending.size() - 1).getString("event"));

        CommonUtil.scheduleUpload(app, true);
        waitForReports(1);
        JSONArray events = new JSONObject(server.reports.get(0)).getJSONArray("events");
        JSONObject sent = events.getJSONObject(events.length() - 1);
        assertEquals("7", sent.getJSONObject("data").getString("roleid"));
        assertTrue(EventCache.getInstance().pending().isEmpty());
    }

    @Test
    public void eventsStayQueuedWhileTheServerCannotBeReached() throws Exception {
        server.stop();
        StatsReporter.report(app, "pay_start", null);
        assertTrue(!EventCache.getInstance().flush());
        List<JSONObject> pending = EventCache.getInstance().pending();
        assertEquals("pay_start", pending.get(pending.size() - 1).getString("event"));
    }

    @Test
    public void crashHandlerInstalledAtInitSendsTheCrashAndPassesItOn() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        com.qihoo.sdk.report.common.CrashHandler.getInstance().defaultHandler = (t, e) -> passedOn.add(e);
        installed.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        JSONObject crash = new JSONObject(server.reports.get(0));
        assertEquals("fatal", crash.getString("level"));
        assertTrue(crash.getString("msg").contains("boom"));
        assertEquals(1, passedOn.size());
    }
}
