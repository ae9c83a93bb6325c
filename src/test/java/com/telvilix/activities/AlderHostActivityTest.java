package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AlderHostActivityTest {

    @Test
    public void keypadWizardReachesConnectAndShowsRetryWhileTheKeypadIsOffline() {
        Robolectric.buildContentProvider(AppContentProvider.class).create(AppContentProvider.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(DevicesTable.DEVICE_ID, "dev1");
        values.put(DevicesTable.ONLINE, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, values);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlderHostActivity.class)
                .putExtra(AlderHostActivity.EXTRA_DEVICE_ID, "dev1");
        ActivityController<AlderHostActivity> controller = Robolectric.buildActivity(AlderHostActivity.class, intent).setup();
        AlderHostActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.step_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.step_title);
        assertEquals(activity.getString(R.string.step_2_title), title.getText().toString());

        // Connecting polls the device row from 5 s on; the keypad stays offline.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        assertEquals(activity.getString(R.string.step_2_failed_title), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step_retry).getVisibility());
    }
}
