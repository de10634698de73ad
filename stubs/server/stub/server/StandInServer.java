/*
 * Stand-in server for the app's outside servers, which cannot be reached here: its backend
 * (http://api.example:8101: /data, /radio, /sync, /coc/switches), the YouTube Data API v3
 * (https://www.googleapis.com/youtube/v3/...) and m.youtube.com's mix pages. It listens on
 * 127.0.0.1 only (HTTP 8101, HTTPS 443); the JVM's hosts file maps the names to it and its trust
 * store holds its certificate. Every answer is computed from the data file stubs/data/standin-data.json.
 * Settings (system properties): stub.aes.key, stub.aes.iv, stub.keystore, stub.keystore.password,
 * stub.data.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final Gson GSON = new Gson();
    private static boolean started;
    private static Backend backend;
    private static YouTubeApi youTube;

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts both listeners once. A port already bound (by another instance) counts as running. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            Catalog catalog = Catalog.load(Paths.get(System.getProperty("stub.data", "stubs/data/standin-data.json")));
            backend = new Backend(catalog);
            youTube = new YouTubeApi(catalog);
            HttpServer http = bind(HttpServer.create());
            if (http != null) {
                http.createContext("/", StandInServer::serveBackend);
                http.start();
            }
            String keystore = System.getProperty("stub.keystore");
            if (keystore == null) {
                System.err.println("stand-in: no stub.keystore set, HTTPS (YouTube) not served");
            } else {
                HttpsServer https = bind(HttpsServer.create());
                if (https != null) {
                    https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
                    https.createContext("/", StandInServer::serveYouTube);
                    https.start();
                }
            }
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start", e);
        }
    }

    private static <T extends HttpServer> T bind(T server) throws Exception {
        int port = server instanceof HttpsServer ? 443 : 8101;
        try {
            server.bind(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return null; // another instance serves this port
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-" + port);
            t.setDaemon(true);
            return t;
        }));
        return server;
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        char[] password = System.getProperty("stub.keystore.password", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // ---- what tests may inspect, asked over HTTP so that any class loader's copy sees the same server

    /** The params of every shuffle/reports call received, as JSON texts, oldest first. */
    public static List<String> reports() { return records("reports"); }

    /** The params ({key, log}) of every logs/record call received, as JSON texts, oldest first. */
    public static List<String> logs() { return records("logs"); }

    /** The synced library kept for a user id, as JSON text ("{}" when none). */
    public static String library(String uid) { return fetch("/stub/library?uid=" + enc(uid)); }

    private static List<String> records(String name) {
        List<String> out = new ArrayList<>();
        JsonParser.parseString(fetch("/stub/" + name)).getAsJsonArray().forEach(e -> out.add(e.toString()));
        return out;
    }

    private static String fetch(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:8101" + path).openConnection();
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server not reachable", e);
        }
    }

    // ---- HTTP 8101: the backend, its switch, images, and the inspection paths

    private static void serveBackend(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                reply(ex, 200, "image/png", png(path.substring(5), query));
            } else if (path.equals("/coc/switches/query_switch")) {
                String value = backend.switchValue(query.get("switch"));
                reply(ex, value == null ? 404 : 200, "text/plain", bytes(value == null ? "" : value));
            } else if (path.startsWith("/stub/")) {
                reply(ex, 200, "application/json", bytes(backend.inspect(path.substring(6), query.get("uid"))));
            } else if ("POST".equals(ex.getRequestMethod())) {
                String data = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("data");
                JsonObject answer = backend.handle(path, decrypt(data));
                reply(ex, 200, "text/plain", bytes(encrypt(answer.toString())));
            } else {
                reply(ex, 404, "text/plain", bytes("not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    // ---- HTTPS 443: www.googleapis.com and m.youtube.com, told apart by the Host header

    private static void serveYouTube(HttpExchange ex) {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            if (host.startsWith("m.youtube.com")) {
                youTube.mixPage(ex, query);
            } else {
                youTube.api(ex, ex.getRequestURI().getPath(), query);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=UTF-8"));
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    // ---- crypto of the backend: AES/CBC/PKCS5, key and IV the UTF-8 bytes of the settings, hex text

    private static Cipher cipher(int mode) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(bytes(System.getProperty("stub.aes.key", "ytStandInAesKey1")), "AES"),
                new IvParameterSpec(bytes(System.getProperty("stub.aes.iv", "ytStandInAesIv01"))));
        return c;
    }

    static String encrypt(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher(Cipher.ENCRYPT_MODE).doFinal(bytes(text))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The request JSON, or null when the field is missing or does not decrypt. */
    static JsonObject decrypt(String hex) {
        try {
            byte[] raw = new byte[hex.length() / 2];
            for (int i = 0; i < raw.length; i++) {
                raw[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return JsonParser.parseString(new String(cipher(Cipher.DECRYPT_MODE).doFinal(raw), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A small solid PNG whose colour follows its name, sized by w and h (at most 640). */
    private static byte[] png(String name, Map<String, String> query) throws Exception {
        int w = Math.min(640, Math.max(1, Integer.parseInt(query.getOrDefault("w", "120"))));
        int h = Math.min(640, Math.max(1, Integer.parseInt(query.getOrDefault("h", "90"))));
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.75f);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers

    static byte[] bytes(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                out.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** A JSON object from key/value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                out.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
            }
        }
        return out;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private StandInServer() {
    }
}
