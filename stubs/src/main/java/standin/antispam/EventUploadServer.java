/*
 * Stand-in for the anti-spam SDK's event upload endpoint, on 127.0.0.1 (a free port). A POST to any
 * path takes a batch {"events":[...]}, counts it in {@link #attempts}, keeps it in {@link #batches}
 * with its path under "path" (only batches it accepts) and answers {@link #status} (200 unless its
 * starter sets another).
 */
package standin.antispam;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class EventUploadServer {
    public final List<JSONObject> batches = Collections.synchronizedList(new ArrayList<JSONObject>());
    public volatile int status = 200;
    public final java.util.concurrent.atomic.AtomicInteger attempts = new java.util.concurrent.atomic.AtomicInteger();
    private final HttpServer server;

    private EventUploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::upload);
    }

    public static EventUploadServer start() throws IOException {
        EventUploadServer s = new EventUploadServer();
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void upload(HttpExchange ex) throws IOException {
        int code = status;
        attempts.incrementAndGet();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject batch = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            batch.getJSONArray("events");
            batch.put("path", ex.getRequestURI().getPath());
            if (code == 200) {
                batches.add(batch);
            }
        } catch (Exception e) {
            code = 400;
        }
        ex.sendResponseHeaders(code, -1);
        ex.close();
    }
}
