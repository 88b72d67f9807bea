package com.qihoo.gamecenter.sdk.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.qihoo.gamecenter.sdk.login.core.realname.LoginCookieUtils;
import com.qihoo.http.request.HttpClientProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import standin.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        server = GameCenterServer.start();
        server.mount("/api", call -> {
            if (call.path.endsWith("/fail")) {
                GameCenterServer.Answer a = GameCenterServer.Answer.json("{\"error\":\"down\"}");
                a.status = 503;
                return a;
            }
            GameCenterServer.Answer a = GameCenterServer.Answer.json(
                    "{\"method\":\"" + call.method + "\",\"name\":\"" + call.params.get("name") + "\"}");
            a.header("Set-Cookie", "Q=q1; path=/");
            return a;
        });
        server.mount("/api/login", call -> {
            GameCenterServer.Answer a = GameCenterServer.Answer.json("{\"errno\":0}");
            a.header("Set-Cookie", "Q=qq; path=/");
            return a;
        });
    }

    @After
    public void tearDown() {
        server.stop();
        LoginCookieUtils.clearCookies();
    }

    @Test
    public void getAndPostReturnTheServersBodyAndKeepItsSessionCookies() throws Exception {
        HttpExecutor http = new HttpExecutor(RuntimeEnvironment.getApplication());
        JSONObject get = new JSONObject(http.syncGet2(server.url("/api/get?name=a%20b"), null));
        assertEquals(0, get.getInt("error_code"));
        assertEquals("a b", get.getJSONObject("content").getString("name"));

        HashMap<String, String> form = new HashMap<String, String>();
        form.put("name", "x&y");
        JSONObject post = new JSONObject(http.postMap(server.url("/api/post"), form));
        assertEquals("POST", post.getJSONObject("content").getString("method"));
        assertEquals("x&y", post.getJSONObject("content").getString("name"));

        new HttpExecutor(RuntimeEnvironment.getApplication()).syncGet2(server.url("/api/login"), null);
        assertEquals("qq", LoginCookieUtils.getQ());
    }

    @Test
    public void serverErrorIsAnsweredWithCodeSevenAndTheServersMessage() throws Exception {
        JSONObject res = new JSONObject(new HttpExecutor(RuntimeEnvironment.getApplication())
                .syncGet2(server.url("/api/fail"), null));
        assertEquals(7, res.getInt("error_code"));
        assertEquals("down", res.getString("error_msg"));
    }

    @Test
    public void aDownloadAnsweredWithAnErrorStatusSavesNoFile() {
        HttpClientProvider.initCacheDirectory();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin.apk");
        assertNull(HttpExecutor.getCachedFile(server.url("/api/fail"), target.getPath()));
        assertFalse(target.exists());
    }
}
