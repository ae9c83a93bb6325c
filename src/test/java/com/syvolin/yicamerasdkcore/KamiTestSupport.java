package com.syvolin.yicamerasdkcore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.syvolin.cloud.standin.KamiCloudStandIn;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the kit against the cloud stand-in, and makes a camera's own calls to the cloud. */
public final class KamiTestSupport {
    public static final String TOKEN = "test-token";

    private KamiTestSupport() {
    }

    public static KamiCloudStandIn startKit() throws Exception {
        // The database singleton outlives each test's application: start from a fresh one.
        Field instance = AppDataBase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        KamiCloudStandIn cloud = KamiCloudStandIn.start(0, TOKEN);
        YiCameraSdk.init(RuntimeEnvironment.getApplication(), cloud.url(), TOKEN);
        return cloud;
    }

    /** What the camera does after reading the QR code: it joins the account with the bind code. */
    public static void cameraBinds(KamiCloudStandIn cloud, String bindCode, String uid, String name, String timezone) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("bindCode", bindCode);
        body.addProperty("uid", uid);
        body.addProperty("p2pid", uid);
        body.addProperty("password", "pw");
        body.addProperty("name", name);
        body.addProperty("timezone", timezone);
        post(cloud.url() + "/v1/camera/bind", body);
    }

    /** What the camera does when it saw motion: it uploads the alert and its clip. */
    public static void cameraUploadsAlert(KamiCloudStandIn cloud, String uid, long time, String password, byte[] clip) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.addProperty("time", time);
        body.addProperty("video_password", password);
        body.addProperty("clip", java.util.Base64.getEncoder().encodeToString(clip));
        post(cloud.url() + "/v1/camera/alert", body);
    }

    private static void post(String url, JsonObject body) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        try (OutputStream out = con.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (con.getResponseCode() != 200) throw new AssertionError("camera call failed: " + con.getResponseCode());
        con.disconnect();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for at most 10 s of real time. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
