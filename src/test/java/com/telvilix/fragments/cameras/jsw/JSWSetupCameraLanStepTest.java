/*
 * Starts the camera SDK for the US area before the test, then disconnects all cameras and destroys
 * the SDK after it. The test builds the setup activity from a scanned-code intent with
 * provisioning off, takes the wired choice and checks the connecting message. It then advances the
 * clock until the LAN failure message shows and checks that the next button is hidden.
 */
package com.telvilix.fragments.cameras.jsw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norromex.JSWSmartCameraSDK;
import com.norromex.module.JswCameraFactory;
import com.telvilix.R;
import com.telvilix.activities.SetupCameraActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The wired (LAN) setup of a JSW camera, up to the camera's answer: a camera not on the network. */
@RunWith(RobolectricTestRunner.class)
public class JSWSetupCameraLanStepTest {

    @Before
    public void setUp() {
        JSWSmartCameraSDK.getInstance().init(JSWSmartCameraSDK.AREA.US);
    }

    @After
    public void tearDown() {
        // Cameras are disconnected before the SDK is destroyed, so no connection outlives it.
        JswCameraFactory.getInstance().disconnectAllJswCameras();
        JSWSmartCameraSDK.getInstance().destroy();
    }

    /**
     * Depth-first search; a TextView whose text matches gives its own isShown result, compared
     * with contentEquals so no String is built from the text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aCameraThatNeverAnswersEndsInTheRetryOffer() throws Exception {
        // The camera list's setup of a scanned JSW camera, then ResetCameraStep's "wired" choice.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetupCameraActivity.class)
                .putExtra(SetupCameraActivity.EXTRA_TAG_QRSTRING, "alder\rCGAX-123456-ABCDE\r654321")
                .putExtra(SetupCameraActivity.EXTRA_TAG_DO_PROVISION, false);
        // The activity is built directly from the intent, as the camera list would start it.
        SetupCameraActivity page = Robolectric.buildActivity(SetupCameraActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.wired).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getWindow().getDecorView();
        assertTrue(shows(root, page.getString(R.string.connecting_to_camera)));

        // Four connects, 10 s apart, each answered "not online"; then the step gives up.
        String failed = page.getString(R.string.lan_setup_not_confirmed);
        // Up to 8 rounds of ten simulated seconds, 80 s in all, which covers four connects 10 s
        // apart; the 300 ms sleep lets the SDK's threads answer before the clock jumps.
        for (int i = 0; i < 8 && !shows(root, failed); i++) {
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertTrue(shows(root, failed));
        // With the failure shown, the next button must not be visible.
        assertTrue(page.findViewById(R.id.next).getVisibility() != View.VISIBLE);
    }
}
