package com.qihoo.http.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.http.request.model.HttpCallback;
import com.qihoo.http.request.model.HttpResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.gamecenter.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private GameCenterServer server;

    @Before
    public void setUp() throws Exception {
        Matrix.initInApplication(RuntimeEnvironment.getApplication());
        server = GameCenterServer.start();
        server.mount("/json", call -> GameCenterServer.Answer.json("sdkver".equals(call.params.get("fail"))
                ? "{\"errno\":12,\"errmsg\":\"bad\"}"
                : "{\"errno\":0,\"appid\":\"" + call.params.get("appid") + "\",\"v\":\"" + call.params.get("v") + "\"}"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void jsonRequestSendsCommonParamsAndReadsErrno() {
        final HttpResult[] got = new HttpResult[1];
        HttpCallback cb = new HttpCallback() {
            @Override
            public void onResult(HttpResult result) {
                got[0] = result;
            }
        };
        HashMap<String, String> post = new HashMap<String, String>();
        post.put("v", "1 & 2");
        assertTrue(new JsonHttpRequest().requestSync(server.url("/json?"), null, post, cb));
        assertEquals(0, got[0].errno);
        assertTrue(got[0].data.contains("\"appid\":\"0\""));
        assertTrue(got[0].data.contains("\"v\":\"1 & 2\""));

        HashMap<String, String> fail = new HashMap<String, String>();
        fail.put("fail", "sdkver");
        new JsonHttpRequest().requestSync(server.url("/json?"), fail, null, cb);
        assertEquals(12, got[0].errno);
        assertEquals("bad", got[0].errmsg);
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        byte[] data = new byte[25000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        String url = server.putFile("pack.bin", data);
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pack.bin");
        final List<String> events = new ArrayList<String>();
        DownloadListener listener = new DownloadListener() {
            public void onDownloadBegin() { events.add("begin"); }
            public void onDownloadProgress(int p) { events.add("p" + p); }
            public void onDownloadSuccess() { events.add("ok"); }
            public void onDownloadError(int c, String m) { events.add("error"); }
        };
        assertTrue(FileDownloader.download(url, target.getPath(), listener));
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
        assertEquals("begin", events.get(0));
        assertTrue(events.contains("p100"));
        assertEquals("ok", events.get(events.size() - 1));

        events.clear();
        assertFalse(FileDownloader.download(server.url("/files/missing"), target.getPath() + "2", listener));
        assertTrue(events.contains("error"));
    }
}
