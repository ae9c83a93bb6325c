package com.syvolin.player.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvolin.base.view.LabelLayout;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.DevicesManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The camera settings screen as the camera list opens it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingBaseActivityTest {
    private KamiCloudStandIn mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = KamiTestSupport.startKit();
        String code = YiCameraSdkService.instance().getBindCode("AB12C86DEF345G123456").blockingGet();
        KamiTestSupport.cameraBinds(mCloud, code, "UID-1", "Porch", "Europe/Paris");
        YiCameraSdk.getDeviceList().blockingGet();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    private static CameraSettingBaseActivity open() {
        // CameraViewHolder: the settings button
        YiCameraSdk.startDeviceSettingActivity("UID-1", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(CameraSettingBaseActivity.class, intent).setup().get();
    }

    @Test
    public void timeZonePickedIsSavedInTheCloud() throws Exception {
        CameraSettingBaseActivity page = open();
        LabelLayout timeZone = page.findViewById(R.id.llTimeZone);
        // Waits for the zone that was read when the screen opened, the Paris zone set at bind
        // time.
        KamiTestSupport.idleUntil(() -> timeZone.getSubtitleView().getText().toString().contains("Paris"));

        timeZone.performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraTimeZoneActivity.class.getName(), picker.getComponent().getClassName());
        Activity zones = Robolectric.buildActivity(CameraTimeZoneActivity.class, picker).setup().get();
        android.widget.ListView list = zones.findViewById(R.id.settingList);
        // The list position is taken as the index of Asia/Tokyo in the timezone_id array; a
        // missing id would give -1.
        int tokyo = java.util.Arrays.asList(zones.getResources().getStringArray(R.array.timezone_id)).indexOf("Asia/Tokyo");
        list.performItemClick(null, tokyo, tokyo);
        // The picker returns its choice in the TimeZoneID extra of its result.
        Intent picked = shadowOf(zones).getResultIntent();
        assertEquals("Asia/Tokyo", picked.getStringExtra("TimeZoneID"));

        // The picker's result is handed back to the settings screen as if the picker had closed.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, picked);
        KamiTestSupport.idleUntil(() -> timeZone.getSubtitleView().getText().toString().contains("Tokyo"));
        // A fresh sync must bring back Asia/Tokyo, which shows that the choice reached the cloud
        // and not only the subtitle.
        YiCameraSdk.getDeviceList().blockingGet();
        assertEquals("Asia/Tokyo", DevicesManager.findDeviceByUID("UID-1").timeZone);
    }

    @Test
    public void theOtherScreensOpenForTheSameCamera() {
        CameraSettingBaseActivity page = open();
        // Rows and screens are paired by index. Clicking rows[i] must start screens[i] with the
        // same uid, and each screen must build with a non-empty title.
        int[] rows = {R.id.llResolution, R.id.llNightVisionH21, R.id.llLdcModeH20, R.id.llVolumeSetting, R.id.llCruiseSetting};
        Class<?>[] screens = {CameraResolutionActivity.class, CameraInfraredSettingActivity.class, CameraLdcPercentActivity.class,
                CameraVolumeSettingActivity.class, CruiseSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals("UID-1", next.getStringExtra("uid"));
            // The unchecked cast lets buildActivity take each class from the array.
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], next).setup().get();
            assertFalse(screen.getTitle().toString().isEmpty());
        }
    }

    @Test
    public void theTalkModeDialogDoesNotComeBackWithoutItsScreenAfterTheScreenTurns() {
        YiCameraSdk.startDeviceSettingActivity("UID-1", null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<CameraSettingBaseActivity> page = Robolectric.buildActivity(CameraSettingBaseActivity.class, intent).setup();
        page.get().findViewById(R.id.llTalkMode).performClick();
        // Idling the main looper lets the dialog fragment commit before it is looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(page.get().getSupportFragmentManager().findFragmentByTag("TalkModeDialogFragment"));

        // recreate tears the activity down and rebuilds it, as a screen turn does.
        page.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Its OK would answer no one: the device and listener it was given are gone.
        assertNull(page.get().getSupportFragmentManager().findFragmentByTag("TalkModeDialogFragment"));
    }

    @Test
    public void aNightVisionPickTheCameraDoesNotAnswerIsReportedAndKeepsTheScreen() throws Exception {
        CameraSettingBaseActivity page = open();
        page.findViewById(R.id.llNightVisionH21).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        CameraInfraredSettingActivity nightVision = Robolectric.buildActivity(CameraInfraredSettingActivity.class, picker).setup().get();
        android.widget.ListView list = nightVision.findViewById(R.id.settingList);
        // Position 1 of the night vision list is clicked; with no camera answering, setting it
        // fails.
        list.performItemClick(null, 1, 1);
        KamiTestSupport.idleUntil(() -> nightVision.getString(R.string.set_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The failure shows as a set_failed toast, and the picker stays open.
        assertFalse(nightVision.isFinishing());
    }
}
