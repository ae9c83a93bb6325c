/*
 * Robolectric tests of the keypad wizard that AlderHostActivity hosts, run against rows written
 * through the app's own content provider. Each test registers the provider, inserts device rows,
 * and starts the activity with a device id extra. The first test walks the wizard with its
 * continue button and lets simulated time pass until the connect step reports failure for an
 * offline device. The second places the sensor install fragment for one device and reads back
 * another device's zone row to check it is untouched.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.helix.Component;
import com.telvilix.fragments.alder.InstallSensorsFragment;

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
        // The provider must be registered under its authority before any insert, or the resolver
        // has nothing to route DevicesTable.CONTENT_URI to.
        Robolectric.buildContentProvider(AppContentProvider.class).create(AppContentProvider.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(DevicesTable.DEVICE_ID, "dev1");
        // ONLINE stays 0 for the whole test, which is what leads the connect step to its failed
        // state rather than on to the next step.
        values.put(DevicesTable.ONLINE, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, values);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlderHostActivity.class)
                .putExtra(AlderHostActivity.EXTRA_DEVICE_ID, "dev1");
        // setup() drives the activity through create, start and resume, so the first step's views
        // exist before they are looked up.
        ActivityController<AlderHostActivity> controller = Robolectric.buildActivity(AlderHostActivity.class, intent).setup();
        AlderHostActivity activity = controller.get();
        // Idling the main looper runs work the activity posted while starting, before the continue
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.step_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(R.id.step_title);
        assertEquals(activity.getString(R.string.step_2_title), title.getText().toString());

        // Connecting polls the device row from 5 s on; the keypad stays offline.
        for (int i = 0; i < 20; i++) {
            // Each pass moves the paused main-looper clock on by one second, so twenty passes
            // cover 20 s of simulated time, well past the 5 s at which polling starts. The 50 ms
            // real sleep gives other threads time to post their results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
        // Only the failed title and a visible retry button are checked; the device row is never
        // changed, so no success path can be reached.
        assertEquals(activity.getString(R.string.step_2_failed_title), title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.step_retry).getVisibility());
    }

    /**
     * Checks that the sensor install step of dev1 leaves dev2's installed zone as it was.
     */
    @Test
    public void installingSensorsOnOnePanelLeavesTheSensorsOfAnotherPanelInstalled() {
        Robolectric.buildContentProvider(AppContentProvider.class).create(AppContentProvider.AUTHORITY);
        for (String id : new String[]{"dev1", "dev2"}) {
            ContentValues device = new ContentValues();
            device.put(DevicesTable.DEVICE_ID, id);
            RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
        }
        // dev2's door sensor was installed earlier.
        ContentValues partition = new ContentValues();
        // dev2 gets partition 0 together with its zone, so its data is complete rather than a bare
        // zone row.
        partition.put(HelixPartitionsTable.DEVICE_ID_FKEY, "dev2");
        partition.put(HelixPartitionsTable.PARTITION_INDEX, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(HelixPartitionsTable.CONTENT_URI, partition);
        ContentValues zone = new ContentValues();
        zone.put(HelixZonesTable.DEVICE_ID_FKEY, "dev2");
        zone.put(HelixZonesTable.ZONE_INDEX, 1);
        zone.put(HelixZonesTable.DEVICE_TYPE, Component.DWS.getJsonString());
        zone.put(HelixZonesTable.INPUT_INDEX, 0);
        // INSTALLED 1 is the value the final query expects to find unchanged.
        zone.put(HelixZonesTable.INSTALLED, 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(HelixZonesTable.CONTENT_URI, zone);

        // The keypad wizard of dev1 reaches its sensor install step.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlderHostActivity.class)
                .putExtra(AlderHostActivity.EXTRA_DEVICE_ID, "dev1");
        AlderHostActivity activity = Robolectric.buildActivity(AlderHostActivity.class, intent).setup().get();
        // commitNow swaps InstallSensorsFragment for dev1 into content_detail synchronously,
        // skipping the wizard's earlier steps.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_detail, InstallSensorsFragment.newInstance("dev1")).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // The selection on device_id_fkey and zone_index matches only dev2's zone 1, so whatever
        // dev1's step wrote to its own zones cannot affect the result.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(HelixZonesTable.CONTENT_URI,
                new String[]{"installed"}, "device_id_fkey = ? AND zone_index = ?", new String[]{"dev2", "1"}, null);
        // If the row were gone, moveToFirst would return false and getInt would throw, which still
        // fails the test.
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }
}
