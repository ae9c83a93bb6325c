/*
 * Robolectric test of the door-sensor install step in AlderSensorActivity, driven only by writes
 * to the zones table. The provider is started in foreground mode so it notifies screens, then one
 * device with two uninstalled door-sensor zones is stored. Each later update stands in for a panel
 * report: a signal update makes the step count the sensors, and marking zone 2 open makes the step
 * store it as installed and move on to naming it. Each write is followed by idle() so the
 * resulting notifications and queries reach the screen.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.helix.Component;

import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlderSensorActivityTest {

    /**
     * Thirty passes of idling plus a 50 ms sleep give about 1.5 s of real time. Idling alone runs
     * only work already posted, so the sleeps let other threads post their results before the next
     * pass.
     */
    private static void idle() {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(50); } catch (InterruptedException e) { }
        }
    }

    @Test
    public void sensorInstallCountsDoorSensorsAndNamesTheOneThatIsTripped() {
        // The app is in the foreground, so the provider tells the screens about changed zones.
        Robolectric.buildContentProvider(AppContentProvider.class).create(AppContentProvider.AUTHORITY).get()
                .onStart(ProcessLifecycleOwner.get());
        ContentValues device = new ContentValues();
        device.put(DevicesTable.DEVICE_ID, "dev1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
        ContentValues partition = new ContentValues();
        partition.put(HelixPartitionsTable.DEVICE_ID_FKEY, "dev1");
        partition.put(HelixPartitionsTable.PARTITION_INDEX, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(HelixPartitionsTable.CONTENT_URI, partition);
        // Zones 1 and 2 are both door sensors (DWS) on input 0 and start uninstalled, so the
        // expected count is 0 of 2.
        for (int zone = 1; zone <= 2; zone++) {
            ContentValues values = new ContentValues();
            values.put(HelixZonesTable.DEVICE_ID_FKEY, "dev1");
            values.put(HelixZonesTable.ZONE_INDEX, zone);
            values.put(HelixZonesTable.DEVICE_TYPE, Component.DWS.getJsonString());
            values.put(HelixZonesTable.INPUT_INDEX, 0);
            values.put(HelixZonesTable.INSTALLED, 0);
            // Zone names are the panel's word tokens: the second field names zone 2 "Back door".
            values.put("name", zone == 1 ? "0,0" : "0,15");
            RuntimeEnvironment.getApplication().getContentResolver().insert(HelixZonesTable.CONTENT_URI, values);
        }

        // The extra key is passed as the literal "EXTRA_DEVICE_ID", which is the key the activity
        // reads the device from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlderSensorActivity.class)
                .putExtra("EXTRA_DEVICE_ID", "dev1");
        AlderSensorActivity activity = Robolectric.buildActivity(AlderSensorActivity.class, intent).setup().get();
        idle();

        TextView title = activity.findViewById(R.id.step_title);
        assertEquals(activity.getString(R.string.step_dws_trigger), title.getText().toString());
        // The panel reports its zones' state, as it does while the step is open.
        ContentValues signal = new ContentValues();
        // The update touches every dev1 zone row, and the change notification it causes is what
        // makes the step recount its sensors.
        signal.put("signal_level", 5);
        RuntimeEnvironment.getApplication().getContentResolver().update(HelixZonesTable.CONTENT_URI, signal,
                "device_id_fkey = ?", new String[]{"dev1"});
        idle();
        TextView counts = activity.findViewById(R.id.step_details_2);
        // dws_count formatted with 0 and 2: no zone is installed yet out of the two door sensors
        // inserted above.
        assertEquals(activity.getString(R.string.dws_count, 0, 2), counts.getText().toString());

        // The panel reports zone 2 opened: the step marks it installed and moves on to naming it.
        ContentValues open = new ContentValues();
        // Only zone 2 is marked open, so zone 1 stays uninstalled and the step has exactly one
        // sensor to name.
        open.put("open", 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(HelixZonesTable.CONTENT_URI, open,
                "device_id_fkey = ? AND zone_index = ?", new String[]{"dev1", "2"});
        idle();

        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(HelixZonesTable.CONTENT_URI,
                new String[]{"installed"}, "device_id_fkey = ? AND zone_index = ?", new String[]{"dev1", "2"}, null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
        TextView detected = activity.findViewById(R.id.step_title);
        // The expected title embeds the wtp_back_door string, the name the step resolves for zone
        // 2 from its token field.
        assertEquals(activity.getString(R.string.sensor_detected, activity.getString(R.string.wtp_back_door)), detected.getText().toString());
    }
}
