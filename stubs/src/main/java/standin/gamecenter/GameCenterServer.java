/* Stand-in for the game-center SDK's remote servers (files, stat reports, plug-in config; account and pay mounted on it), on loopback 127.0.0.1. */
package standin.gamecenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the game-center SDK's remote servers, on 127.0.0.1 (a free port): plain files
 * (/files/..), the stat report server (/report), the plug-in config server (/plugin/base/init),
 * and the account and pay services registered by AccountStandIn / PayStandIn. Every request is
 * kept in {@link #requests}.
 */
public class GameCenterServer {

    /** One request as the server saw it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, List<String>> headers;

        Call(String method, String path, Map<String, String> params, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    /** Answer of a service: status, body, extra headers. */
    public static class Answer {
        public int status = 200;
        public String body = "";
        public final List<String[]> headers = new ArrayList<String[]>();

        public Answer header(String name, String value) {
            headers.add(new String[]{name, value});
            return this;
        }

        public static Answer json(String body) {
            Answer a = new Answer();
            a.body = body;
            a.header("Content-Type", "application/json; charset=utf-8");
            return a;
        }
    }

    /** A service mounted under a path prefix. */
    public interface Service {
        Answer handle(Call call) throws Exception;
    }

    public final List<Call> requests = Collections.synchronizedList(new ArrayList<Call>());
    /** The reports received at /report, decoded to their JSON text. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

    private final HttpServer server;
    private final Map<String, Service> services = new ConcurrentHashMap<String, Service>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final List<String> plugins = Collections.synchronizedList(new ArrayList<String>());

    private GameCenterServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        mount("/report", this::report);
        mount("/plugin/base/init", this::pluginConfig);
    }

    public static GameCenterServer start() throws IOException {
        GameCenterServer s = new GameCenterServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void mount(String prefix, Service service) {
        services.put(prefix, service);
    }

    /** Serves data at /files/name. */
    public String putFile(String name, byte[] data) {
        files.put("/files/" + name, data);
        return url("/files/" + name);
    }

    /** Lists a plug-in in the config and serves its file. */
    public void addPlugin(int id, int version, byte[] zip) throws Exception {
        String fileUrl = putFile("plugin_" + id + "_" + version + ".zip", zip);
        plugins.add("{\"id\":" + id + ",\"version\":" + version + ",\"url\":\"" + fileUrl + "\",\"md5\":\""
                + md5(zip) + "\",\"upgrade\":1,\"close\":0,\"preload\":0}");
    }

    private Answer pluginConfig(Call call) {
        if (call.params.get("appkey") == null || call.params.get("plugin") == null) {
            Answer a = new Answer();
            a.status = 400;
            return a;
        }
        return Answer.json("{\"plugins\":[" + String.join(",", plugins) + "],\"push_unusual_models\":[]}");
    }

    private Answer report(Call call) throws Exception {
        byte[] packed = Base64.getDecoder().decode(call.params.get("data"));
        GZIPInputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(packed));
        reports.add(new String(readAll(in), "UTF-8"));
        return Answer.json("{\"errno\":0}");
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(new String(body, "UTF-8"), params);
            }
            Call call = new Call(ex.getRequestMethod(), path, params, ex.getRequestHeaders());
            requests.add(call);
            Answer answer;
            byte[] file = files.get(path);
            if (file != null) {
                ex.sendResponseHeaders(200, file.length);
                OutputStream out = ex.getResponseBody();
                out.write(file);
                out.close();
                return;
            }
            Service service = null;
            String best = "";
            for (Map.Entry<String, Service> e : services.entrySet()) {
                if (path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                    best = e.getKey();
                    service = e.getValue();
                }
            }
            if (service == null) {
                answer = new Answer();
                answer.status = 404;
            } else {
                answer = service.handle(call);
            }
            for (String[] h : answer.headers) {
                ex.getResponseHeaders().add(h[0], h[1]);
            }
            byte[] out = answer.body.getBytes("UTF-8");
            ex.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
            if (out.length > 0) {
                ex.getResponseBody().write(out);
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
