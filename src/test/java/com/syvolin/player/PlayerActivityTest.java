package com.syvolin.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.KamiTestSupport;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live view and doorbell talk as a notification opens them (extra "uid"), up to the camera's answer. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private KamiCloudStandIn mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = KamiTestSupport.startKit();
        String code = YiCameraSdkService.instance().getBindCode("AB12C86DEF345G123456").blockingGet();
        KamiTestSupport.cameraBinds(mCloud, code, "UID-1", "Porch", "UTC");
        YiCameraSdk.getDeviceList().blockingGet();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Builds an explicit intent for the given screen that carries only the uid extra.
     */
    private static Intent intentFor(Class<?> screen, String uid) {
        // CameraNotificationHandler
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("uid", uid);
    }

    @Test
    public void liveViewSaysWhenTheCameraIsNotReachableAndOffersARetry() throws Exception {
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, intentFor(PlayerActivity.class, "UID-1")).setup().get();
        TextView status = page.findViewById(R.id.playerStatus);
        // The title is the nickname given at bind time.
        assertEquals("Porch", page.getTitle().toString());
        View retry = page.findViewById(R.id.playerRetry);
        KamiTestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(page.getString(R.string.network_failed_connectCamera), status.getText().toString());
        // Talk stays disabled while the camera cannot be reached.
        assertFalse(page.findViewById(R.id.btnTalk).isEnabled());

        retry.performClick();
        // A retry shows the connecting text straight away, then fails again and brings the retry
        // control back.
        assertEquals(page.getString(R.string.player_camera_connecting), status.getText().toString());
        KamiTestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
    }

    @Test
    public void doorbellAnswerWaitsForTheDoorbell() throws Exception {
        DoorbellTalkActivity page = Robolectric.buildActivity(DoorbellTalkActivity.class,
                intentFor(DoorbellTalkActivity.class, "UID-1")).setup().get();
        TextView talk = page.findViewById(R.id.btnTalk);
        assertEquals(page.getString(R.string.player_answer), talk.getText().toString());
        View retry = page.findViewById(R.id.playerRetry);
        KamiTestSupport.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        // After the failed connection, the talk button still reads answer.
        assertEquals(page.getString(R.string.player_answer), talk.getText().toString());

        page.findViewById(R.id.btnHangUp).performClick();
        // Hanging up finishes the screen.
        assertEquals(true, page.isFinishing());
    }

    @Test
    public void aCameraOutsideTheAccountIsNotConnected() {
        PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class, intentFor(PlayerActivity.class, "UID-OTHER")).setup().get();
        // No wait is needed: the unknown-camera text and the disabled talk button are checked
        // right after setup.
        assertEquals(page.getString(R.string.player_camera_unknown), ((TextView) page.findViewById(R.id.playerStatus)).getText().toString());
        assertFalse(page.findViewById(R.id.btnTalk).isEnabled());
    }
}
