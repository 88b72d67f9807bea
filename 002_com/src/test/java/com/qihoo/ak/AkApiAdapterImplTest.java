package com.qihoo.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qihoo.ak.ad.model.AdData;
import com.qihoo.ak.constants.ErrorCode;
import com.qihoo.ak.constants.Result;
import com.qihoo.ak.http.RequestProperty;
import com.qihoo.ak.request.AkApiAdapterImpl;
import com.qihoo.ak.request.ResponseWrapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ak.AkAdServer;

@RunWith(RobolectricTestRunner.class)
public class AkApiAdapterImplTest {
    private AkAdServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private static AkApiAdapterImpl adapter(String url) {
        return new AkApiAdapterImpl(AkApiAdapterImpl.builder().setUrl(url).setAdSpaceId("space7").setAdNum(2)
                .setReadTimeout(5000).setConnectTimeout(5000));
    }

    /** POSTs the request as the adapter describes it, returns the answer's bytes */
    private static byte[] post(RequestProperty p) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(p.getUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", p.getCookie());
        c.setReadTimeout(p.getReadTimeout());
        c.setConnectTimeout(p.getConnectTimeout());
        OutputStream out = c.getOutputStream();
        out.write(p.getBody());
        out.close();
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = in.read()) >= 0; ) {
            b.write(n);
        }
        return b.toByteArray();
    }

    @Test
    public void encryptedRequestSentToServerAndAnswerParsedIntoAds() throws Exception {
        final AkApiAdapterImpl[] holder = new AkApiAdapterImpl[1];
        server = AkAdServer.start(() -> holder[0].getAesKey());
        AkApiAdapterImpl adapter = adapter(server.apiUrl());
        holder[0] = adapter;

        ResponseWrapper w = adapter.convert(post(adapter.getRequestProperty()));

        AkAdServer.Call call = server.requests.get(0);
        assertTrue(call.query, call.query.contains("&skey="));
        JSONObject req = call.body;
        assertEquals("space7", req.getJSONArray("spaces").getJSONObject(0).getString("adspaceid"));
        assertEquals("com.zenratra.shaonian.doubleman.qihoo", req.getString("apppkg"));
        assertEquals("m2id=" + req.getString("m2id"), call.cookie);

        assertEquals(Result.Status.SUCCESS, w.result.status);
        assertEquals(0, w.result.code);
        List<AdData> ads = w.result.data;
        assertEquals(2, ads.size());
        assertEquals("space7-1", ads.get(1).adId);
        assertEquals(server.url("/landing/space7-0"), ads.get(0).landingUrl);
    }

    private static byte[] encrypt(AkApiAdapterImpl a, String json) throws Exception {
        byte[] plain = json.getBytes("UTF-8");
        byte[] padded = new byte[(plain.length + 15) / 16 * 16];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(a.getAesKey(), "AES"),
                new IvParameterSpec("7876348472611109".getBytes()));
        return c.doFinal(padded);
    }

    @Test
    public void failedAnswersGiveTheirErrorCodes() throws Exception {
        AkApiAdapterImpl a = adapter("http://127.0.0.1:1/api?v=1");

        Result<List<AdData>> r = a.convert(encrypt(a, "{\"errno\":\"5\"}")).result;
        assertEquals(Result.Status.FAILED, r.status);
        assertEquals(ErrorCode.REQUEST_SUCCESS_BUT_RESPONSE_FAILURE.getCode(), r.code);
        assertEquals("请求出错:5", r.message);

        // an ad whose action this SDK cannot handle is dropped, which leaves none
        r = a.convert(encrypt(a, "{\"errno\":\"0\",\"ads\":[{\"adid\":\"x\",\"curl\":\"http://a\",\"action\":7}]}")).result;
        assertEquals(ErrorCode.AD_EMPTY.getCode(), r.code);
        assertNull(r.data);

        r = a.convert(new byte[5]).result;
        assertEquals(ErrorCode.REQUEST_SUCCESS_BUT_DECRYPT_FAILURE.getCode(), r.code);

        r = a.convert(encrypt(a, "not json")).result;
        assertEquals("JSON解析错误", r.message);
    }
}
