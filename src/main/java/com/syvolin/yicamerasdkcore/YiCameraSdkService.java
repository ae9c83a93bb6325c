/*
 * Wraps each cloud request in an RxJava Single that runs call on the io scheduler. configure must
 * run first, which YiCameraSdk.init does; until then every call fails before any connection opens.
 * call builds the URL from mBaseUrl plus a path, adds the bearer token and any JSON body, and
 * parses the JSON answer. Each public method then maps that answer to a bean, a DeviceInfo or an
 * Alert. getBindCode, checkBindcode and updateCameraInfo turn errors into a fallback value,
 * updateCameraInfo also starts at once through eager, and the rest run only when subscribed and
 * pass errors on.
 */
package com.syvolin.yicamerasdkcore;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvolin.yicamerasdkcore.alertmodel.Alert;
import com.syvolin.yicamerasdkcore.bean.BindResult;
import com.syvolin.yicamerasdkcore.bean.FirmwareUpdateInfo;
import com.syvolin.yicamerasdkcore.bean.ServerDevicePostInfo;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The kit's cloud: binding, the account's cameras, their names and settings, firmware and alerts.
 * JSON over HTTP at the address YiCameraSdk.init was given, signed in with the account's token.
 */
public class YiCameraSdkService {
    private static final YiCameraSdkService sInstance = new YiCameraSdkService();
    private final Gson mGson = new Gson();
    /**
     * configure writes these from the caller's thread while call reads them on io threads;
     * volatile makes the new values visible there.
     */
    private volatile String mBaseUrl;
    private volatile String mToken;

    public static YiCameraSdkService instance() {
        return sInstance;
    }

    void configure(String baseUrl, String token) {
        // Drops one trailing slash so that paths, which all start with "/", join without a doubled
        // slash; a base ending in "//" keeps one.
        mBaseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        mToken = token;
    }

    private static String q(String value) {
        try {
            // A null value is sent as an empty parameter, as in "uid="; spaces become "+" and "&"
            // becomes "%26", so values cannot split the query.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            // Every Java platform must support UTF-8, so the checked exception is rethrown
            // unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
    }

    /** One request; the answer's JSON, or an IOException for a failed call or an error status. */
    JsonElement call(String method, String path, JsonElement body) throws IOException {
        // Failing here as an IOException lets each Single report it as an error or map it to its
        // fallback.
        if (TextUtils.isEmpty(mBaseUrl)) throw new IOException("the kit is not initialised");
        HttpURLConnection con = (HttpURLConnection) new URL(mBaseUrl + path).openConnection();
        try {
            // Timeouts are in ms: 10 s to connect and 15 s for each read.
            con.setConnectTimeout(10000);
            con.setReadTimeout(15000);
            con.setRequestMethod(method);
            // With a null token the request goes out with no Authorization header.
            if (mToken != null) con.setRequestProperty("Authorization", "Bearer " + mToken);
            if (body != null) {
                // setDoOutput must come before getOutputStream; only requests with a body, all of
                // them POSTs here, write one.
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = con.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the status code sends the request and waits for the answer.
            int code = con.getResponseCode();
            // Integer division keeps only the class: 204 gives 2 and passes, while 302 gives 3 and
            // 404 gives 4 and both throw.
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + path);
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies the body in 4 KB chunks until read returns -1 at its end.
                for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
                return JsonParser.parseString(bytes.toString("UTF-8"));
            }
        } finally {
            // Runs on success and on every exception, so no connection is left open.
            con.disconnect();
        }
    }

    /** Started at once; the returned Single gives the same answer to every subscriber. */
    static <T> Single<T> eager(Single<T> single) {
        // cache keeps the single result, value or error, and replays it to each later subscriber
        // without another request.
        Single<T> cached = single.subscribeOn(Schedulers.io()).cache();
        // This subscription starts the work right away; the empty error handler takes a failure so
        // that it is not reported as unhandled. YiCameraSdk.getDeviceList relies on this, so
        // DevicesManager is updated even when its caller never subscribes.
        cached.subscribe(v -> { }, e -> { });
        return cached;
    }

    /** A code the camera presents to the cloud to join this account; empty when there is none. */
    public Single<String> getBindCode(String serial) {
        return Single.fromCallable(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("serial", serial);
            // A failed request, a missing "bindCode" or a non-string value all end in the ""
            // fallback below. The Single is not eager, so each subscriber sends its own request.
            return call("POST", "/v1/bind/code", body).getAsJsonObject().get("bindCode").getAsString();
        }).subscribeOn(Schedulers.io()).onErrorReturnItem("");
    }

    /** Whether a camera has bound with the code yet (state 1, with its uid). */
    public Single<BindResult> checkBindcode(String bindCode) {
        // The fallback BindResult has state 0 (STATE_WAITING) and a null uid, so a failed check
        // looks the same as "not bound yet".
        return Single.fromCallable(() -> mGson.fromJson(call("GET", "/v1/bind/check?bindCode=" + q(bindCode), null), BindResult.class))
                .subscribeOn(Schedulers.io())
                .onErrorReturnItem(new BindResult());
    }

    /** Renames a camera; true once the cloud took the new name. */
    public Single<Boolean> updateCameraInfo(String uid, String name, String description) {
        // Runs through eager, so the rename is sent even if nobody subscribes; any failure answers
        // false.
        return eager(Single.fromCallable(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("uid", uid);
            body.addProperty("name", name);
            body.addProperty("description", description);
            return call("POST", "/v1/devices/name", body).getAsJsonObject().get("ok").getAsBoolean();
        }).onErrorReturnItem(false));
    }

    /** The account's cameras. */
    public Single<List<DeviceInfo>> getDeviceList() {
        // Errors are not caught, so a failed call or an answer without "devices" fails the whole
        // Single and no partial list is returned.
        return Single.fromCallable(() -> {
            List<DeviceInfo> devices = new ArrayList<>();
            JsonArray array = call("GET", "/v1/devices", null).getAsJsonObject().getAsJsonArray("devices");
            for (JsonElement e : array) devices.add(toDeviceInfo(e.getAsJsonObject()));
            return devices;
        }).subscribeOn(Schedulers.io());
    }

    private static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        // A key that is absent or JSON null gives the fallback; for a number, getAsString returns
        // its text.
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    static DeviceInfo toDeviceInfo(JsonObject o) {
        DeviceInfo d = new DeviceInfo();
        d.UID = str(o, "uid", "");
        // Worked case: {"uid":"U1"} alone gives DID, showDid and P2PID "U1", nickName "", online
        // true, shareType MINE and isMy true.
        d.DID = str(o, "did", d.UID);
        d.showDid = d.DID;
        d.P2PID = str(o, "p2pid", d.UID);
        d.nickName = str(o, "name", "");
        // Without "model", the model stays at the value DeviceInfo set when it was built.
        d.model = str(o, "model", d.model);
        d.viewAccount = "admin";
        d.viewPassword = str(o, "password", "");
        d.timeZone = str(o, "timezone", null);
        d.tnpServerString = str(o, "tnp_server", "");
        d.tnpLicenseKey = str(o, "tnp_license", "");
        d.firmwarebranch = str(o, "firmware_branch", null);
        // A camera the cloud does not mark is treated as online.
        d.online = !o.has("online") || o.get("online").getAsBoolean();
        d.shareType = o.has("share_type") ? o.get("share_type").getAsInt() : DeviceInfo.MINE;
        // Derived from shareType, so both agree for every parsed camera.
        d.isMy = d.shareType == DeviceInfo.MINE;
        return d;
    }

    /** The cloud's settings of these cameras, as one object keyed by uid. */
    public Single<JsonElement> getDevicesInfo(List<String> uids) {
        return Single.fromCallable(() -> {
            JsonObject body = new JsonObject();
            // The uid list goes out as a JSON array under "uids"; the answer is returned as is,
            // without parsing.
            body.add("uids", mGson.toJsonTree(uids));
            return call("POST", "/v1/devices/info/query", body);
        }).subscribeOn(Schedulers.io());
    }

    public Single<JsonElement> setDevicesInfo(ServerDevicePostInfo info) {
        // Gson serialises the bean's fields under their own names, so those names are the
        // request's keys.
        return Single.fromCallable(() -> call("POST", "/v1/devices/info", mGson.toJsonTree(info))).subscribeOn(Schedulers.io());
    }

    public Single<FirmwareUpdateInfo> getFirmware(String uid, String sName, String version, String protocol) {
        // All four query values go through q, so a null one is sent empty.
        return Single.fromCallable(() -> mGson.fromJson(call("GET", "/v1/firmware?uid=" + q(uid) + "&sname=" + q(sName)
                + "&version=" + q(version) + "&protocol=" + q(protocol), null), FirmwareUpdateInfo.class))
                .subscribeOn(Schedulers.io());
    }

    /** A camera's alerts between two times (ms). */
    public Single<List<Alert>> getAlerts(String uid, long from, long to) {
        return Single.fromCallable(() -> {
            List<Alert> alerts = new ArrayList<>();
            // from and to are longs, so they are written as plain digits with no encoding.
            JsonArray array = call("GET", "/v1/alerts?uid=" + q(uid) + "&from=" + from + "&to=" + to, null)
                    .getAsJsonObject().getAsJsonArray("alerts");
            for (JsonElement e : array) {
                JsonObject o = e.getAsJsonObject();
                Alert a = new Alert();
                // "id" and "time" are required; if either is missing, the whole list fails, not
                // just that alert.
                a.mId = o.get("id").getAsLong();
                // Taken from the argument, not from the answer.
                a.uid = uid;
                a.time = o.get("time").getAsLong();
                // A missing "type" gives 0.
                a.type = o.has("type") ? o.get("type").getAsInt() : 0;
                a.picUrl = str(o, "pic_url", null);
                a.videoUrl = str(o, "video_url", null);
                a.videoPassword = str(o, "video_password", null);
                alerts.add(a);
            }
            return alerts;
        }).subscribeOn(Schedulers.io());
    }
}
