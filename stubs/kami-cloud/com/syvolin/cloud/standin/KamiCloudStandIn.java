/*
 * Requests are routed by path: /v1/camera/ calls and /v1/clips/ downloads need no token, while
 * every other /v1/ call must carry "Bearer " plus the start token or gets 401. All state lives in
 * in-memory maps, and each read or change of them runs under the instance lock because the server
 * handles requests on its own threads. Binding takes three steps in order: the app posts a serial
 * to bind/code and gets a 12-hex-digit code, the camera posts that code to camera/bind, and
 * bind/check then reports state 1 with the camera's uid. An uploaded alert keeps its clip
 * encrypted under the alert's numeric id, and the alert's video_url points at /v1/clips/ with that
 * id. A request body or query that throws a RuntimeException while parsing, such as a missing
 * field or bad JSON, gets a 400 reply with ok false.
 */
package com.syvolin.cloud.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Kami camera kit's cloud (the server that binds cameras to an account, keeps
 * their names and settings, and stores their alerts). It listens on loopback only, on the port it
 * is started with (0 picks a free one); point YiCameraSdk.init at {@link #url()}. One account,
 * signed in with the token given at start. Cameras are devices and are not simulated: a camera's
 * own calls (binding with a code, uploading an alert) are the /v1/camera/... requests, which a run
 * or a test makes in the camera's place.
 */
public final class KamiCloudStandIn {
    private final HttpServer mServer;
    private final String mToken;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, JsonObject> mDevices = new LinkedHashMap<>();
    private final Map<String, String> mCodeSerial = new HashMap<>();
    private final Map<String, String> mCodeBoundUid = new HashMap<>();
    private final Map<String, JsonObject> mSettings = new HashMap<>();
    private final Map<String, JsonArray> mAlerts = new HashMap<>();
    private final Map<String, byte[]> mClips = new HashMap<>();
    private long mNextAlertId = 1;

    private KamiCloudStandIn(int port, String token) throws IOException {
        mToken = token;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/v1/", this::handle);
        mServer.start();
    }

    public static KamiCloudStandIn start(int port, String token) throws IOException {
        return new KamiCloudStandIn(port, token);
    }

    public String url() {
        return "http://" + mServer.getAddress().getHostString() + ":" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            String s = b.toString(StandardCharsets.UTF_8);
            return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
        }
    }

    private static void send(HttpExchange ex, int status, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static void json(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, json.toString().getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private static JsonObject ok(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("ok", ok);
        return o;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/v1/camera/")) {
                synchronized (this) {
                    handleCamera(ex, path);
                }
                return;
            }
            if (path.startsWith("/v1/clips/")) {
                byte[] clip;
                synchronized (this) {
                    clip = mClips.get(path.substring("/v1/clips/".length()));
                }
                if (clip == null) send(ex, 404, new byte[0], "text/plain");
                else send(ex, 200, clip, "video/mp4");
                return;
            }
            if (!("Bearer " + mToken).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                json(ex, 401, ok(false));
                return;
            }
            synchronized (this) {
                handleApp(ex, method + " " + path);
            }
        } catch (RuntimeException e) {
            json(ex, 400, ok(false));
        } finally {
            ex.close();
        }
    }

    private void handleApp(HttpExchange ex, String call) throws IOException {
        Map<String, String> q = query(ex);
        switch (call) {
            case "POST /v1/bind/code": {
                String serial = body(ex).get("serial").getAsString();
                byte[] b = new byte[6];
                mRandom.nextBytes(b);
                StringBuilder code = new StringBuilder();
                for (byte x : b) code.append(String.format("%02x", x));
                mCodeSerial.put(code.toString(), serial);
                JsonObject o = new JsonObject();
                o.addProperty("bindCode", code.toString());
                json(ex, 200, o);
                return;
            }
            case "GET /v1/bind/check": {
                String uid = mCodeBoundUid.get(q.get("bindCode"));
                JsonObject o = new JsonObject();
                o.addProperty("state", uid == null ? 0 : 1);
                if (uid != null) o.addProperty("uid", uid);
                json(ex, mCodeSerial.containsKey(q.get("bindCode")) ? 200 : 404, o);
                return;
            }
            case "GET /v1/devices": {
                JsonArray devices = new JsonArray();
                for (JsonObject d : mDevices.values()) devices.add(d);
                JsonObject o = new JsonObject();
                o.add("devices", devices);
                json(ex, 200, o);
                return;
            }
            case "POST /v1/devices/name": {
                JsonObject b = body(ex);
                JsonObject device = mDevices.get(b.get("uid").getAsString());
                if (device != null) device.addProperty("name", b.get("name").getAsString());
                json(ex, 200, ok(device != null));
                return;
            }
            case "POST /v1/devices/info/query": {
                JsonObject o = new JsonObject();
                for (JsonElement uid : body(ex).getAsJsonArray("uids")) {
                    JsonObject device = mDevices.get(uid.getAsString());
                    if (device == null) continue;
                    JsonObject s = mSettings.computeIfAbsent(uid.getAsString(), k -> new JsonObject());
                    JsonObject info = s.deepCopy();
                    if (!info.has("timezone") && device.has("timezone")) info.add("timezone", device.get("timezone"));
                    o.add(uid.getAsString(), info);
                }
                json(ex, 200, o);
                return;
            }
            case "POST /v1/devices/info": {
                JsonObject b = body(ex);
                String uid = b.get("uid").getAsString();
                JsonObject device = mDevices.get(uid);
                if (device == null) {
                    json(ex, 404, ok(false));
                    return;
                }
                JsonObject s = new JsonObject();
                if (b.has("timezone")) {
                    s.add("timezone", b.get("timezone"));
                    device.add("timezone", b.get("timezone"));
                }
                if (b.has("language")) s.add("language", b.get("language"));
                if (b.has("app_param")) s.add("app_param", JsonParser.parseString(b.get("app_param").getAsString()));
                mSettings.put(uid, s);
                json(ex, 200, ok(true));
                return;
            }
            case "GET /v1/firmware": {
                JsonObject o = new JsonObject();
                o.addProperty("needUpdate", false);
                o.addProperty("forceUpdate", false);
                o.addProperty("version", q.get("version"));
                json(ex, 200, o);
                return;
            }
            case "GET /v1/alerts": {
                long from = Long.parseLong(q.get("from"));
                long to = Long.parseLong(q.get("to"));
                JsonArray out = new JsonArray();
                for (JsonElement a : mAlerts.getOrDefault(q.get("uid"), new JsonArray())) {
                    long t = a.getAsJsonObject().get("time").getAsLong();
                    if (t >= from && t < to) out.add(a);
                }
                JsonObject o = new JsonObject();
                o.add("alerts", out);
                json(ex, 200, o);
                return;
            }
            default:
                json(ex, 404, ok(false));
        }
    }

    /** What a camera sends: it binds itself with a code it read, or uploads an alert with its clip. */
    private void handleCamera(HttpExchange ex, String path) throws IOException {
        JsonObject b = body(ex);
        if (path.equals("/v1/camera/bind")) {
            String code = b.get("bindCode").getAsString();
            if (!mCodeSerial.containsKey(code)) {
                json(ex, 404, ok(false));
                return;
            }
            String uid = b.get("uid").getAsString();
            JsonObject device = new JsonObject();
            device.addProperty("uid", uid);
            device.addProperty("did", mCodeSerial.get(code));
            for (String key : new String[]{"p2pid", "password", "model", "name", "timezone"}) {
                if (b.has(key)) device.add(key, b.get(key));
            }
            if (!device.has("name")) device.addProperty("name", uid);
            device.addProperty("online", true);
            mDevices.put(uid, device);
            mCodeBoundUid.put(code, uid);
            json(ex, 200, ok(true));
        } else if (path.equals("/v1/camera/alert")) {
            String uid = b.get("uid").getAsString();
            String password = b.get("video_password").getAsString();
            byte[] clip = java.util.Base64.getDecoder().decode(b.get("clip").getAsString());
            long id = mNextAlertId++;
            mClips.put(String.valueOf(id), encrypt(clip, password));
            JsonObject alert = new JsonObject();
            alert.addProperty("id", id);
            alert.addProperty("time", b.get("time").getAsLong());
            alert.addProperty("type", b.has("type") ? b.get("type").getAsInt() : 0);
            alert.addProperty("video_url", url() + "/v1/clips/" + id);
            alert.addProperty("video_password", password);
            mAlerts.computeIfAbsent(uid, k -> new JsonArray()).add(alert);
            json(ex, 200, ok(true));
        } else {
            json(ex, 404, ok(false));
        }
    }

    /** Clips are kept as the kit's cloud serves them: AES (key = the password's first 16 bytes), ECB, PKCS5. */
    private static byte[] encrypt(byte[] clip, String password) {
        try {
            byte[] key = new byte[16];
            byte[] p = password.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(p, 0, key, 0, Math.min(p.length, key.length));
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return c.doFinal(clip);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
