package com.syvolin.bindcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvolin.bindcamera.doorbell.DoorbellConfigWifiActivity;
import com.syvolin.bindcamera.doorbell.DoorbellWaitConnectionActivity;
import com.syvolin.bindcamera.doorbell.PreConnectDoorbellActivity;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.KamiTestSupport;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.bindcamera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a camera from the app's scanned QR code: the setup pages, the Wi-Fi QR and the bind check. */
@RunWith(RobolectricTestRunner.class)
public class KamiSetupTest {
    // 20 characters; characters 5-6 name the product ("33" is the doorbell).
    private static final String CAMERA_DID = "AB12C86DEF345G123456";
    /**
     * Same as CAMERA_DID but with 33 in the product position, which sends setup down the doorbell
     * pages.
     */
    private static final String DOORBELL_DID = "AB12C33DEF345G123456";
    private KamiCloudStandIn mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = KamiTestSupport.startKit();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Takes the next intent the given page started. The non-null assertion makes a page that
     * starts nothing fail here rather than on a null intent later.
     */
    private static Intent nextStarted(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static Activity openSetup(String did) {
        // CameraListFragment.handleQrString
        YiCameraSdk.startCameraSetupActivity(did, null);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The setup call must land on the scan page first; that page is built at once so that its
        // own next start can be read.
        assertEquals(AppVersionQRCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        return Robolectric.buildActivity(AppVersionQRCodeScanActivity.class, scan).setup().get();
    }

    private static String readQr(ImageView view) throws Exception {
        // Copies the drawn bitmap into ARGB ints, row by row with a stride equal to the width,
        // then binarizes them and decodes a QR code. decode throws if no code is found, which
        // fails the test.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void cameraShownTheWifiCodeJoinsTheAccount() throws Exception {
        Activity scan = openSetup(CAMERA_DID);
        Intent wait = nextStarted(scan);
        assertEquals(WaitConnectionActivity.class.getName(), wait.getComponent().getClassName());
        // The device id travels to the wait page in the show_did extra.
        assertEquals(CAMERA_DID, wait.getStringExtra("show_did"));

        // Both location permissions are granted before the wait page is built, so they are already
        // held when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity waitPage = Robolectric.buildActivity(WaitConnectionActivity.class, wait).setup().get();
        waitPage.findViewById(R.id.btnResetSucess).performClick();
        Intent config = nextStarted(waitPage);
        assertEquals(ConfigWifiActivity.class.getName(), config.getComponent().getClassName());

        ConfigWifiActivity page = Robolectric.buildActivity(ConfigWifiActivity.class, config).setup().get();
        ((EditText) page.findViewById(R.id.etWifiName)).setText("Home");
        ((EditText) page.findViewById(R.id.etWifiPassword)).setText("secret");
        page.findViewById(R.id.btnNext).performClick();
        ImageView qr = page.findViewById(R.id.ivQrCode);
        // The QR appears only after Next, so the test waits for it to become visible before
        // reading it.
        KamiTestSupport.idleUntil(() -> qr.getVisibility() == View.VISIBLE);
        String text = readQr(qr);
        // The text must have a hex b field, then the fixed s field, then a non-empty p field.
        // Passing the text as the message shows the decoded value if the match fails.
        assertTrue(text, text.matches("b=[0-9a-f]+&s=SG9tZQ==&p=.+"));

        KamiTestSupport.cameraBinds(mCloud, text.substring(2, text.indexOf('&')), "UID-NEW", "Kitchen", "UTC");
        TextView hint = page.findViewById(R.id.tvConfigHint);
        // The page must show the success hint and a sync must put UID-NEW into DevicesManager;
        // each wait ends only when its condition holds.
        KamiTestSupport.idleUntil(() -> page.getString(R.string.pairing_bind_success).contentEquals(hint.getText()));
        KamiTestSupport.idleUntil(() -> DevicesManager.findDeviceByUID("UID-NEW") != null);
    }

    @Test
    public void aDoorbellTakesTheDoorbellPath() {
        Activity scan = openSetup(DOORBELL_DID);
        Intent pre = nextStarted(scan);
        assertEquals(PreConnectDoorbellActivity.class.getName(), pre.getComponent().getClassName());

        Activity prePage = Robolectric.buildActivity(PreConnectDoorbellActivity.class, pre).setup().get();
        prePage.findViewById(R.id.btnNext).performClick();
        Intent wait = nextStarted(prePage);
        assertEquals(DoorbellWaitConnectionActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(DOORBELL_DID, wait.getStringExtra("show_did"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity waitPage = Robolectric.buildActivity(DoorbellWaitConnectionActivity.class, wait).setup().get();
        waitPage.findViewById(R.id.btnResetSucess).performClick();
        // The doorbell wait page's confirm button leads to the doorbell's own Wi-Fi page, not to
        // ConfigWifiActivity.
        assertEquals(DoorbellConfigWifiActivity.class.getName(), nextStarted(waitPage).getComponent().getClassName());
    }

    @Test
    public void aCameraThatNeverJoinsEndsInFailureAfterNinetySeconds() throws Exception {
        // Built directly with only the show_did extra, skipping the earlier pages.
        ConfigWifiActivity page = Robolectric.buildActivity(ConfigWifiActivity.class,
                new Intent().putExtra("show_did", CAMERA_DID)).setup().get();
        ((EditText) page.findViewById(R.id.etWifiName)).setText("Home");
        ((EditText) page.findViewById(R.id.etWifiPassword)).setText("secret");
        page.findViewById(R.id.btnNext).performClick();
        KamiTestSupport.idleUntil(() -> page.findViewById(R.id.ivQrCode).getVisibility() == View.VISIBLE);
        TextView hint = page.findViewById(R.id.tvConfigHint);
        // Runs up to 40 rounds. Each round moves the main looper 3 seconds ahead, sleeps 100 ms of
        // real time and idles again. 40 rounds give 120 seconds of looper time, more than the
        // ninety the failure needs, and the loop stops early once the failure hint shows.
        for (int i = 0; i < 40 && !page.getString(R.string.pairing_failed).contentEquals(hint.getText()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(page.getString(R.string.pairing_failed), hint.getText().toString());
        // After the failure, Next must be enabled again.
        assertTrue(page.findViewById(R.id.btnNext).isEnabled());
    }

    @Test
    public void theWifiPageWantsANetworkName() {
        ConfigWifiActivity page = Robolectric.buildActivity(ConfigWifiActivity.class,
                new Intent().putExtra("show_did", CAMERA_DID)).setup().get();
        // Clicking Next with no network name typed must show the empty-name hint and leave the QR
        // hidden.
        page.findViewById(R.id.btnNext).performClick();
        assertEquals(page.getString(R.string.pairing_wifi_name_empty), ((TextView) page.findViewById(R.id.tvConfigHint)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.ivQrCode).getVisibility());
    }
}
