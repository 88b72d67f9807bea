// Stand-in for the TalkRay audio-file service (remote, not reachable): an in-memory store on
// loopback 127.0.0.1 (free port). PUT /audio/<name> keeps the body, GET /audio/<name> returns it.
package com.talkray.arcvoice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ArcVoiceFileServer {
    private static HttpServer server;
    private static final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    private ArcVoiceFileServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/audio/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String path = ex.getRequestURI().getPath();
                if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
                    files.put(path, ArcVoice.readAll(ex.getRequestBody()));
                    ex.sendResponseHeaders(201, -1);
                } else {
                    byte[] data = files.get(path);
                    if (data == null) {
                        ex.sendResponseHeaders(404, -1);
                    } else {
                        ex.sendResponseHeaders(200, data.length);
                        OutputStream out = ex.getResponseBody();
                        out.write(data);
                        out.close();
                    }
                }
                ex.close();
            }
        });
        server.start();
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
