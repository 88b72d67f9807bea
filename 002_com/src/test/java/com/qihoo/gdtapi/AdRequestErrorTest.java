package com.qihoo.gdtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.gdtapi.ad.ad.UnifiedAd;
import com.qihoo.gdtapi.ad.listener.UnifiedAdListener;
import com.qihoo.gdtapi.ad.response.UnifiedData;
import com.qihoo.gdtapi.constants.ErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRequestErrorTest {

    private static String[] load(String pos) throws Exception {
        final String[] result = {null, null};
        UnifiedAd ad = GdtApiSDK.getUnifiedAd(pos);
        ad.setAdLoadCallback(new UnifiedAdListener() {
            @Override
            public void onRequestSuccess(List<UnifiedData> data) {
                result[0] = "ok";
            }

            @Override
            public void onRequestFailed(int code, String message) {
                result[0] = String.valueOf(code);
                result[1] = message;
            }
        });
        ad.loadAd(1);
        GdtTestEnv.waitUntil("answer for " + pos, 10000, () -> result[0] != null);
        return result;
    }

    /** An empty position id gets the server's error; an unreachable server gets the SDK's network error. */
    @Test
    public void emptyPositionAndNoNetworkFail() throws Exception {
        GdtTestEnv.init(RuntimeEnvironment.getApplication());

        String[] empty = load("");
        assertEquals("40001", empty[0]);
        assertEquals("ad_space_id empty", empty[1]);

        String url = System.getProperty("gdtapi.server.url");
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("gdtapi.server.url", "http://127.0.0.1:" + port + "/api/v3");
        try {
            String[] offline = load("pos-offline");
            assertEquals(String.valueOf(ErrorCode.NETWORK_ERROR.getCode()), offline[0]);
            assertTrue(offline[1].startsWith(ErrorCode.NETWORK_ERROR.getMessage()));
        } finally {
            System.setProperty("gdtapi.server.url", url);
        }
    }
}
