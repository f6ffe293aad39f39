/*
 * A replacement for the app's back end (the real one can't be had here). Tests start it in-process;
 * it listens on 127.0.0.1:443 over HTTPS (service.example and api.example resolve there through
 * stubs/backend/hosts) and does the real work of the endpoints the app calls: it validates and
 * keeps registrations and positions, hands out visit plan ids, and stores uploaded images and
 * serves them back. Tests read what it received through registrations(), positions(), images().
 */
package com.zenrevex.order_goods.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ReplacementServer {
    private static final String KEY_STORE = "stubs/backend/replacement-server.p12";
    private static final char[] PASSWORD = "replacement".toCharArray();
    private static final String FILES = "/pms-web/files/";
    private static final String FILE_HOST = "https://api.example";

    private record StoredFile(String contentType, byte[] bytes) {}

    private final HttpsServer server;
    private final ExecutorService executor;
    private final AtomicLong visitPlanIds = new AtomicLong(1000);
    private final AtomicLong fileIds = new AtomicLong();
    private final List<JsonObject> registrations = new CopyOnWriteArrayList<>();
    private final List<JsonObject> positions = new CopyOnWriteArrayList<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>(); // path -> file
    private final List<String> fileOrder = new CopyOnWriteArrayList<>();

    private ReplacementServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        // Explicit trust managers keep the context from loading a default trust store it doesn't need.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS"); // no provider named: Conscrypt under Robolectric
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
    }

    /** Binds 127.0.0.1:443 and starts serving; the working directory must be the project root. */
    public static ReplacementServer start() throws Exception {
        ReplacementServer s = new ReplacementServer();
        s.server.start();
        return s;
    }

    /** Stops at once and frees the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registration bodies accepted so far, in arrival order. */
    public List<JsonObject> registrations() {
        return List.copyOf(registrations);
    }

    /** Position bodies accepted so far, in arrival order. */
    public List<JsonObject> positions() {
        return List.copyOf(positions);
    }

    /** Uploaded images, served URL -> decoded bytes, in arrival order. */
    public Map<String, byte[]> images() {
        Map<String, byte[]> out = new LinkedHashMap<>();
        for (String path : fileOrder) out.put(FILE_HOST + path, files.get(path).bytes().clone());
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (method.equals("POST") && path.equals("/pms-web/api/amap/addRegisterUploadLocation")) {
                register(ex, body);
            } else if (method.equals("POST") && path.equals("/pms-web/api/amap/addDynamicUploadLocation")) {
                JsonObject position = parseObject(body);
                if (position != null) positions.add(position);
                sendJson(ex, position != null ? "SUCCESS" : "FAIL", position != null ? null : "malformed JSON");
            } else if (method.equals("POST") && path.equals("/pms-web/common/uploadBase64")) {
                upload(ex, body);
            } else if (method.equals("GET") && files.containsKey(path)) {
                StoredFile file = files.get(path);
                ex.getResponseHeaders().set("Content-Type", file.contentType());
                send(ex, 200, file.bytes(), null);
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (RuntimeException e) {
            if (ex.getResponseCode() == -1) ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private void register(HttpExchange ex, byte[] body) throws IOException {
        JsonObject reg = parseObject(body);
        if (reg == null) {
            sendJson(ex, "FAIL", "malformed JSON");
        } else if (text(reg, "shopsId") == null) {
            sendJson(ex, "FAIL", "missing shopsId");
        } else if (!isCoordinate(text(reg, "lat")) || !isCoordinate(text(reg, "lon"))) {
            sendJson(ex, "FAIL", "missing or invalid position (lat/lon)");
        } else {
            String visitPlanId = String.valueOf(visitPlanIds.incrementAndGet());
            registrations.add(reg);
            sendJson(ex, "SUCCESS", visitPlanId);
        }
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        JsonObject req = parseObject(body);
        String base64 = req == null ? null : text(req, "base64");
        byte[] bytes = null;
        if (base64 != null) {
            try {
                bytes = Base64.getMimeDecoder().decode(base64); // tolerates Android's line breaks
            } catch (IllegalArgumentException e) {
                bytes = null;
            }
        }
        if (bytes == null || bytes.length == 0) {
            send(ex, 400, "base64 missing or not decodable".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        String name = text(req, "fileName");
        name = name == null ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String type = text(req, "fileType");
        String path = FILES + fileIds.incrementAndGet() + "-" + name;
        files.put(path, new StoredFile(type == null ? "application/octet-stream" : type, bytes));
        fileOrder.add(path);
        send(ex, 200, (FILE_HOST + path).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
    }

    private static JsonObject parseObject(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The member as text, or null when absent, JSON null, not a primitive, or blank. */
    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().trim();
        return s.isEmpty() ? null : s;
    }

    private static boolean isCoordinate(String s) {
        try {
            return s != null && Double.isFinite(Double.parseDouble(s));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void sendJson(HttpExchange ex, String status, String result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (result != null) o.addProperty("result", result);
        send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] bytes, String type) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }
}
