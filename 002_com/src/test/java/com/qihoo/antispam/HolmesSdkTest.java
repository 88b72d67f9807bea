package com.qihoo.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.qihoo.antispam.holmes.HolmesSdk;
import com.qihoo.antispam.holmes.config.HolmesConfig;
import com.qihoo.antispam.holmes.config.RuntimeConfig;
import com.qihoo.antispam.holmes.event.EventCache;
import com.qihoo.antispam.holmes.event.KeyboardVisibilityEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.antispam.EventUploadServer;

@RunWith(RobolectricTestRunner.class)
public class HolmesSdkTest {
    private static EventUploadServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = EventUploadServer.start();
        System.setProperty("holmes.upload.url", server.url("/upload"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void notInited() throws Exception {
        Field f = HolmesSdk.class.getDeclaredField("holmesContext");
        f.setAccessible(true);
        f.set(null, null);
        // a new process: the event store is opened again for this test's application
        f = EventCache.class.getDeclaredField("storage");
        f.setAccessible(true);
        f.set(null, null);
        server.status = 200;
        app = RuntimeEnvironment.getApplication();
    }

    private void init() {
        HolmesConfig config = new HolmesConfig();
        config.mUploadInterval = 0;
        HolmesSdk.init(app, config);
    }

    /** every event received at the path, waiting up to 5 s for one of the given type */
    private static List<JSONObject> events(String path, String type) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < 50 && found.stream().noneMatch(e -> type.equals(e.optString("type"))); i++) {
            Thread.sleep(100);
            found.clear();
            synchronized (server.batches) {
                for (JSONObject b : server.batches) {
                    if (path.equals(b.getString("path"))) {
                        JSONArray a = b.getJSONArray("events");
                        for (int j = 0; j < a.length(); j++) {
                            found.add(a.getJSONObject(j));
                        }
                    }
                }
            }
        }
        return found;
    }

    @Test
    public void riskIdOnlyAfterInit() {
        assertEquals("", HolmesSdk.getqcid(app, "site1"));
        init();
        String qcid = HolmesSdk.getqcid(app, "site1");
        assertTrue(qcid, qcid.matches("[0-9a-f]{16}"));
        assertEquals(qcid, HolmesSdk.getqcid(app, "site1"));
        assertEquals("", HolmesSdk.getqcid(app, ""));
    }

    @Test
    public void loginKeyboardAndPageEventsUploadedInABatch() throws Exception {
        init();
        HolmesSdk.TrackingActivity(app);
        Robolectric.buildActivity(Activity.class).setup();
        HolmesSdk.onAccountLogin("player1", 2);
        EventBus.getDefault().post(new KeyboardVisibilityEvent(true));
        EventBus.getDefault().post(new KeyboardVisibilityEvent(false));

        List<JSONObject> events = events("/upload", "keyboard");
        assertTrue(events.toString(), events.stream().anyMatch(e -> "login".equals(e.optString("type"))
                && "player1".equals(e.optString("account")) && e.optInt("account_type") == 2));
        assertTrue(events.toString(), events.stream().anyMatch(e -> "keyboard".equals(e.optString("type")) && e.optInt("state") == 1));
        assertTrue(events.toString(), events.stream().anyMatch(e -> "keyboard".equals(e.optString("type")) && e.optInt("state") == 0));
        assertTrue(events.toString(), events.stream().anyMatch(e -> "page".equals(e.optString("type"))
                && "resume".equals(e.optString("action")) && Activity.class.getName().equals(e.optString("page"))));
    }

    @Test
    public void unreadableStoredKeyboardEventIsSkipped() {
        EventCache.reset(app);
        app.getSharedPreferences("KeyBoardEvents", 0).edit().putString("KeyBoardEvent0", "{\"time\":1,\"state\":1}")
                .putString("KeyBoardEvent1", "broken").putString("KeyBoardEvent2", "{\"time\":2,\"state\":0}").commit();
        assertEquals(2, EventCache.getKeyboardEvents(app).length());
        EventCache.reset(app);
    }

    @Test
    public void runtimeConfigAddsTheSecondaryUploadUrl() throws Exception {
        HolmesSdk.updateConfig(app, new RuntimeConfig());
        init();
        RuntimeConfig rc = new RuntimeConfig();
        rc.mSecondaryUploadUrl = server.url("/second");
        HolmesSdk.updateConfig(app, rc);
        HolmesSdk.onOrder("o1", "p1", 6.0);

        assertTrue(events("/second", "order").stream().anyMatch(e -> "o1".equals(e.optString("order_id"))));
    }

    @Test
    public void failedUploadKeepsTheEvents() throws Exception {
        init();
        server.status = 500;
        int before = server.attempts.get();
        HolmesSdk.onRegister("player2", 1);
        for (int i = 0; i < 50 && server.attempts.get() == before; i++) {
            Thread.sleep(100);
        }
        assertTrue(server.attempts.get() > before);
        server.status = 200;
        assertTrue(events("/upload", "register").stream().anyMatch(e -> "player2".equals(e.optString("account"))));
    }
}
