/* Stand-in for the ad server of the ad SDK com.qihoo.gdtapi, on loopback 127.0.0.1 only. For each ad
 * request (GET <base>/api/v3?ad_space_id=&ad_type=&ad_count=...) it builds ad_count ads from the request
 * in the JSON that com.qihoo.gdtapi.ad.json.AdParser reads, inside {"ret":0,"msg":"","data":{"list":[...]}};
 * an empty ad_space_id is answered with ret 40001. It also serves what the ads point at: images (PNG drawn
 * here), videos, landing pages, APK files (with Range), and it answers click reports with the destination
 * ({"ret":0,"data":{"dstlink":...}}) and records impression/video/event reports.
 * Words in the position id choose the kind of ad: "video", "download", "deeplink", "multi", "small". */
package standin.gdtapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AdServer {
    public static final int TYPE_SPLASH = 1;
    public static final int TYPE_UNIFIED = 2;
    public static final int TYPE_REWARD = 3;
    public static final int TYPE_INTERSTITIAL = 4;
    public static final int TYPE_EXPRESS = 5;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String base;

    /** Starts on a free loopback port; returns the ad request URL for the setting gdtapi.server.url. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", this::handle);
        server.start();
        return base + "/api/v3";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public String base() {
        return base;
    }

    /** Paths with query of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The bytes served for a video name (also what its video_md5 is computed from). */
    public static byte[] videoBytes(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 64; i++) {
            sb.append("gdtapi-video:").append(name).append(':').append(i).append('\n');
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The bytes served for an APK name. */
    public static byte[] apkBytes(String name) {
        byte[] b = new byte[20000];
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (n[i % n.length] ^ i);
        }
        return b;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String raw = ex.getRequestURI().getRawQuery();
        requests.add(path + (raw == null ? "" : "?" + raw));
        Map<String, String> q = query(raw);
        try {
            if (path.equals("/api/v3")) {
                send(ex, 200, "application/json", adResponse(q).toString().getBytes(StandardCharsets.UTF_8), null);
            } else if (path.equals("/click")) {
                JSONObject r = new JSONObject().put("ret", 0).put("data", new JSONObject().put("dstlink", q.getOrDefault("dst", "")));
                send(ex, 200, "application/json", r.toString().getBytes(StandardCharsets.UTF_8), null);
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5)), null);
            } else if (path.startsWith("/video/")) {
                send(ex, 200, "video/mp4", videoBytes(path.substring(7)), null);
            } else if (path.startsWith("/landing/")) {
                String id = path.substring(9);
                String html = "<html><head><title>" + id + "</title></head><body><h1>" + id + "</h1></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
            } else if (path.startsWith("/apk/")) {
                apk(ex, path.substring(5));
            } else {
                // impression, video progress, events: recorded above
                send(ex, 200, "text/plain", new byte[0], null);
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private JSONObject adResponse(Map<String, String> q) throws Exception {
        String pos = q.getOrDefault("ad_space_id", "");
        if (pos.isEmpty()) {
            return new JSONObject().put("ret", 40001).put("msg", "ad_space_id empty");
        }
        int type = parseInt(q.get("ad_type"), TYPE_EXPRESS);
        int count = Math.max(1, parseInt(q.get("ad_count"), 1));
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            list.put(ad(pos, type, i));
        }
        return new JSONObject().put("ret", 0).put("msg", "").put("data", new JSONObject().put("list", list));
    }

    private JSONObject ad(String pos, int type, int i) throws Exception {
        String id = pos + "-" + type + "-" + i;
        JSONObject ad = new JSONObject();
        ad.put("ad_id", id);
        ad.put("title", "广告 " + pos + " #" + i);
        ad.put("description", "描述 " + pos + " #" + i);
        ad.put("ecpm", 100 + i);
        boolean small = pos.contains("small");
        int w = small ? 200 : 1080;
        int h = small ? 150 : 608;
        ad.put("img_url", base + "/img/" + w + "x" + h + "/" + (i % 2 == 0 ? "3d7eff" : "ff7e3d") + ".png");
        ad.put("img_width", w);
        ad.put("img_height", h);
        ad.put("img2_url", base + "/img/" + w + "x" + h + "/202020.png");
        if (pos.contains("multi")) {
            JSONArray imgs = new JSONArray();
            for (String c : new String[]{"ff0000", "00ff00", "0000ff"}) {
                imgs.put(base + "/img/300x200/" + c + ".png");
            }
            ad.put("img_list", imgs);
        }
        if (type == TYPE_REWARD || pos.contains("video")) {
            String name = id + ".mp4";
            ad.put("video_url", base + "/video/" + name);
            ad.put("video_md5", md5(videoBytes(name)));
            ad.put("video_width", 1280);
            ad.put("video_height", 720);
            ad.put("video_duration", 15);
            ad.put("video_view_link", base + "/video_view?ad=" + enc(id)
                    + "&event=__EVENT__&t=__CURRENT_TIME__&p=__PROGRESS__&pt=__PLAY_TYPE__");
        }
        String dst;
        if (pos.contains("download")) {
            ad.put("interact_type", 1);
            ad.put("package_name", "com.example.gdtapi." + pos.replaceAll("[^A-Za-z0-9]", ""));
            dst = base + "/apk/" + id + ".apk";
        } else {
            ad.put("interact_type", 0);
            dst = base + "/landing/" + id;
        }
        if (pos.contains("deeplink")) {
            ad.put("customized_invoke_url", "gdtapidemo://ad/" + id);
            ad.put("package_name", "com.example.gdtapi.deeplink");
        }
        ad.put("click_link", dst);
        ad.put("url", base + "/click?ad=" + enc(id) + "&w=__WIDTH__&h=__HEIGHT__&dx=__DOWN_X__&dy=__DOWN_Y__"
                + "&ux=__UP_X__&uy=__UP_Y__&rw=__REQ_WIDTH__&rh=__REQ_HEIGHT__&dst=" + enc(dst));
        ad.put("impression_link", base + "/imp?ad=" + enc(id));
        return ad;
    }

    private void apk(HttpExchange ex, String name) throws IOException {
        byte[] all = apkBytes(name);
        String range = ex.getRequestHeaders().getFirst("Range");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Disposition", "attachment; filename=" + name);
        if (range != null && range.startsWith("bytes=")) {
            int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
            if (from >= all.length) {
                send(ex, 416, "application/vnd.android.package-archive", new byte[0], headers);
                return;
            }
            byte[] part = new byte[all.length - from];
            System.arraycopy(all, from, part, 0, part.length);
            headers.put("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
            send(ex, 206, "application/vnd.android.package-archive", part, headers);
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", all, headers);
    }

    private static byte[] png(String spec) throws IOException {
        // spec: <w>x<h>/<rrggbb>.png
        String[] parts = spec.split("/");
        String[] wh = parts[0].split("x");
        int w = Integer.parseInt(wh[0]);
        int h = Integer.parseInt(wh[1]);
        Color color = new Color(Integer.parseInt(parts[1].replace(".png", ""), 16));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                ex.getResponseHeaders().set(e.getKey(), e.getValue());
            }
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) {
            return m;
        }
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            String v = i < 0 ? "" : kv.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
