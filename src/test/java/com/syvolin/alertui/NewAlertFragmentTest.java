package com.syvolin.alertui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.syvolin.base.view.calendar.CalendarDay;
import com.syvolin.base.view.calendar.MaterialCalendarView;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.KamiTestSupport;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;
import com.syvolin.yicamerasdkcore.alertmodel.Alert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/** A camera's alerts as the camera list opens them: the calendar of alert days and a clip played. */
@RunWith(RobolectricTestRunner.class)
public class NewAlertFragmentTest {
    private static final byte[] CLIP = "motion clip bytes".getBytes(StandardCharsets.UTF_8);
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

    @Test
    public void daysWithAlertsAreMarkedAndAClipIsDownloadedDecryptedAndPlayed() throws Exception {
        long now = System.currentTimeMillis();
        KamiTestSupport.cameraUploadsAlert(mCloud, "UID-1", now, "clip-password", CLIP);
        CalendarDay today = CalendarDay.today();

        // CameraViewHolder: the alerts button
        YiCameraSdk.startCameraAlertsActivity("UID-1", null);
        // Under Robolectric a started activity is only recorded, so the test takes the recorded
        // intent and builds the alert list activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlertListActivity page = Robolectric.buildActivity(AlertListActivity.class, intent).setup().get();
        MaterialCalendarView calendar = page.findViewById(R.id.calendarView);
        ListView list = page.findViewById(R.id.alertList);
        KamiTestSupport.idleUntil(() -> calendar.hasAlert(today));
        Calendar other = Calendar.getInstance();
        // Picks a day in the same month as today: tomorrow on the 1st, yesterday otherwise. For
        // example, the 1st gives the 2nd and the 15th gives the 14th. That day must carry no mark,
        // because the only alert is for now.
        other.add(Calendar.DAY_OF_MONTH, today.getDay() == 1 ? 1 : -1);
        assertFalse(calendar.hasAlert(CalendarDay.from(other)));
        // Exactly one alert is listed, the one uploaded above.
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list, 0, 0);
        VideoView video = page.findViewById(R.id.alertVideo);
        KamiTestSupport.idleUntil(() -> video.getVisibility() == View.VISIBLE);
        // The clip is expected as 1.mp4 in the alert_clips folder of the cache directory.
        File clip = new File(new File(page.getCacheDir(), "alert_clips"), "1.mp4");
        assertArrayEquals(CLIP, Files.readAllBytes(clip.toPath()));
    }

    @Test
    public void aClipThatIsNotThereIsReportedAndLeavesNoFile() throws Exception {
        Alert alert = new Alert();
        alert.mId = 99;
        alert.videoUrl = mCloud.url() + "/v1/clips/99";
        alert.videoPassword = "clip-password";
        File dst = new File(RuntimeEnvironment.getApplication().getCacheDir(), "99.mp4");
        AtomicReference<String> outcome = new AtomicReference<>();
        new AlertVideoDownload(alert, new AlertVideoDownload.VideoDownCallback() {
            @Override
            public void downSucceed(Alert info, String result) {
                outcome.set("ok");
            }

            @Override
            public void downFail(Alert info) {
                outcome.set("fail");
            }
        }).execute(alert.videoUrl, dst.getAbsolutePath());
        // The callback arrives outside the test's own flow, so the test waits until either branch
        // has set outcome.
        KamiTestSupport.idleUntil(() -> outcome.get() != null);
        assertEquals("fail", outcome.get());
        // Passes when the destination was never created or was left empty.
        assertTrue(!dst.exists() || dst.length() == 0);
    }
}
