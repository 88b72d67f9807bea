/*
 * Stand-in for the ad-API ad server, on 127.0.0.1 (a free port). POST /api reads the request as
 * the adapter sends it (Base64 of AES/CBC zero-padded gzip JSON) and answers, encrypted the same
 * way without Base64, {"errno":"0","ads":[...]} with the asked number of ads for the asked space,
 * each linking to GET /landing/<adid>, a small page. The AES key travels RSA-wrapped for the
 * real server, whose private key this stand-in has not: it is handed the key by its starter.
 */
package standin.ak;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AkAdServer {
    private static final byte[] IV = "7876348472611109".getBytes(StandardCharsets.US_ASCII);

    /** One request as the server saw it. */
    public static class Call {
        public final String query;
        public final String cookie;
        public final JSONObject body;

        Call(String query, String cookie, JSONObject body) {
            this.query = query;
            this.cookie = cookie;
            this.body = body;
        }
    }

    public final List<Call> requests = Collections.synchronizedList(new ArrayList<Call>());
    private final HttpServer server;
    private final Supplier<byte[]> aesKey;

    private AkAdServer(Supplier<byte[]> aesKey) throws IOException {
        this.aesKey = aesKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", this::api);
        server.createContext("/landing/", this::landing);
    }

    public static AkAdServer start(Supplier<byte[]> aesKey) throws IOException {
        AkAdServer s = new AkAdServer(aesKey);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    /** the ad API address, with the query the adapter appends to */
    public String apiUrl() {
        return url("/api?v=1");
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private byte[] cipher(int mode, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(mode, new SecretKeySpec(aesKey.get(), "AES"), new IvParameterSpec(IV));
        return c.doFinal(data);
    }

    private void api(HttpExchange ex) throws IOException {
        try {
            byte[] raw = cipher(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(readAll(ex.getRequestBody())));
            JSONObject req = new JSONObject(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(raw))),
                    StandardCharsets.UTF_8));
            requests.add(new Call(ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Cookie"), req));
            JSONObject answer = new JSONObject();
            JSONArray spaces = req.optJSONArray("spaces");
            if (spaces == null || spaces.length() == 0) {
                answer.put("errno", "1");
            } else {
                JSONObject space = spaces.getJSONObject(0);
                String spaceId = space.getString("adspaceid");
                JSONArray ads = new JSONArray();
                for (int i = 0; i < space.optInt("adnum", 1); i++) {
                    String adId = spaceId + "-" + i;
                    ads.put(new JSONObject().put("adid", adId).put("title", "Ad " + adId)
                            .put("desc", "for " + req.optString("apppkg")).put("img", url("/landing/" + adId + ".png"))
                            .put("curl", url("/landing/" + adId)).put("action", 0).put("showtype", 10));
                }
                answer.put("errno", "0").put("ads", ads);
            }
            byte[] plain = answer.toString().getBytes(StandardCharsets.UTF_8);
            byte[] padded = new byte[(plain.length + 15) / 16 * 16];
            System.arraycopy(plain, 0, padded, 0, plain.length);
            send(ex, 200, cipher(Cipher.ENCRYPT_MODE, padded));
        } catch (Exception e) {
            send(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void landing(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/landing/".length());
        send(ex, 200, ("<html><head><title>Ad " + id + "</title></head><body>Ad " + id + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
