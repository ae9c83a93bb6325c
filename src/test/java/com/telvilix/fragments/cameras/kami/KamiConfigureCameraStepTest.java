package com.telvilix.fragments.cameras.kami;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.KamiTestSupport;
import com.telvilix.R;
import com.telvilix.util.CameraUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Adding a Kami camera from the app's setup: the Wi-Fi QR with a bind code, then the bind check until the camera joined. */
@RunWith(RobolectricTestRunner.class)
public class KamiConfigureCameraStepTest {
    private KamiCloudStandIn mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = KamiTestSupport.startKit();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The code as the camera sees it on the phone's (white) screen. */
    private static String readQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] >>> 24 == 0) pixels[i] = 0xFFFFFFFF;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static AppCompatActivity newPage() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        host.get().setTheme(R.style.Theme_Telvilix_NoActionBar);
        return host.setup().get();
    }

    /** Adds the step to the page and waits until it shows the QR with the cloud's bind code. */
    private ImageView showQr(AppCompatActivity page, KamiConfigureCameraStep step) throws InterruptedException {
        ImageView qr;
        // The step sizes the QR by the view's width, read on its own thread once the cloud gave the bind code, so the
        // first layout must come before that answer (as on a phone). The loopback stand-in answers under its lock:
        // hold it until the step is laid out.
        synchronized (mCloud) {
            page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, step).commitNow();
            qr = page.findViewById(R.id.connecting);
            KamiTestSupport.idleUntil(() -> qr.getWidth() > 0);
        }
        KamiTestSupport.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null);
        return qr;
    }

    @Test
    public void theCameraReadsTheCodeAndTheStepSeesItJoin() throws Exception {
        // GetWifiInfoStep: the scanned camera and the network the user typed.
        KamiConfigureCameraStep step = KamiConfigureCameraStep.newInstance(
                CameraUtils.buildRegistrationStringFromKamiQR("AB12C86DEF345G123456"), true, "Home", "secret");
        AppCompatActivity page = newPage();
        ImageView qr = showQr(page, step);
        String text = readQr(qr);
        assertTrue(text, text.matches("b=[0-9a-f]+&s=SG9tZQ==&p=.+"));

        KamiTestSupport.cameraBinds(mCloud, text.substring(2, text.indexOf('&')), "UID-NEW", "Kitchen", "UTC");
        String joined = page.getString(R.string.wifi_setup_complete);
        for (int i = 0; i < 10 && !shows(page.getWindow().getDecorView(), joined); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shows(page.getWindow().getDecorView(), joined));
    }

    @Test
    public void leavingTheStepStopsItsCountdown() throws Exception {
        KamiConfigureCameraStep step = KamiConfigureCameraStep.newInstance(
                CameraUtils.buildRegistrationStringFromKamiQR("AB12C86DEF345G123456"), true, "Home", "secret");
        AppCompatActivity page = newPage();
        showQr(page, step);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // The user backs out while the 90 s still run; the rest of them pass with the step gone.
        page.getSupportFragmentManager().beginTransaction().remove(step).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(shows(page.getWindow().getDecorView(), page.getString(R.string.wifi_setup_not_confirmed)));
    }

    @Test
    public void leavingWhileABindCheckWaitsOnTheCloud() throws Exception {
        KamiConfigureCameraStep step = KamiConfigureCameraStep.newInstance(
                CameraUtils.buildRegistrationStringFromKamiQR("AB12C86DEF345G123456"), true, "Home", "secret");
        AppCompatActivity page = newPage();
        showQr(page, step);

        // The next check waits on the cloud when the user backs out.
        synchronized (mCloud) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(300);
            page.getSupportFragmentManager().beginTransaction().remove(step).commitNow();
            Thread.sleep(300);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertFalse(shows(page.getWindow().getDecorView(), page.getString(R.string.wifi_setup_not_confirmed)));
    }

    @Test
    public void twoBindChecksThatBothSeeTheCameraJoinedFinishTheStepOnce() throws Exception {
        KamiConfigureCameraStep step = KamiConfigureCameraStep.newInstance(
                CameraUtils.buildRegistrationStringFromKamiQR("AB12C86DEF345G123456"), true, "Home", "secret");
        AppCompatActivity page = newPage();
        String text = readQr(showQr(page, step));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        KamiTestSupport.cameraBinds(mCloud, text.substring(2, text.indexOf('&')), "UID-NEW", "Kitchen", "UTC");

        // The cloud is slow: two checks queue up, and both see the camera joined before either answer is shown.
        synchronized (mCloud) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Thread.sleep(300);
        }
        Thread.sleep(1500);
        KamiTestSupport.idleUntil(() -> shows(page.getWindow().getDecorView(), page.getString(R.string.wifi_setup_complete)));
    }
}
