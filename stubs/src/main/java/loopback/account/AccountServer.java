/* Stand-in for the game-center account server's user-info endpoint (get_userinfo_by_token), on loopback
 * 127.0.0.1 only: it answers from the accounts it is given, keyed by access token. */
package loopback.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Gives the server an account reachable with this access token. */
    public void addUser(String accessToken, String id, String name, String avatar) {
        try {
            users.put(accessToken, new JSONObject().put("id", id).put("name", name).put("avatar", avatar));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public AccountServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The user-info URL the access token is appended to. */
    public String userInfoUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobileSDK/api.php?type=get_userinfo_by_token&token=";
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        String body;
        try {
            JSONObject user = users.get(String.valueOf(q.get("token")));
            if (!"get_userinfo_by_token".equals(q.get("type"))) {
                body = new JSONObject().put("status", "error").put("msg", "unknown type").toString();
            } else if (user == null) {
                body = new JSONObject().put("status", "error").put("msg", "invalid access token").toString();
            } else {
                body = new JSONObject().put("status", "ok").put("data", user).toString();
            }
        } catch (Exception e) {
            body = "{}";
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
