/*
 * Feeds sendMfd panel replies straight into HelixResponse.processEvent and reads the resulting
 * helix and partition rows back through the content resolver. Each test sets up the provider and
 * stores a devices row under its own device id before checking one rule. The rules are how custom
 * arming level names are kept, when a panel status is dropped, and that a status with only panel
 * keys leaves partition 0's row in place.
 */
package com.telvilix.network.remote.handlers;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixesTable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How panel replies are read into the panel's row. */
@RunWith(RobolectricTestRunner.class)
public class HelixResponseTest {

    /**
     * Wraps the name and a raw JSON fragment in the payload object; value must already be a key
     * and its value, such as "items":[...], and nothing is escaped, so the parts must form valid
     * JSON together.
     */
    private static void reply(String deviceId, String name, String value) throws Exception {
        HelixResponse.processEvent(new JSONObject("{\"deviceId\":\"" + deviceId + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":"
                + "{\"name\":\"" + name + "\"," + value + "}}}"));
    }

    /**
     * Reads one column of the panel's helix row as a string, or null when there is no row; stored
     * booleans read back as "0" or "1", as the asserts expect.
     */
    private static String column(String deviceId, String column) {
        try (Cursor c = App.getInstance().getContentResolver().query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId),
                new String[]{column}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Makes only the devices row; the helix row comes from the test itself or from the first
     * status reply.
     */
    private static void addPanel(String deviceId) {
        ContentValues device = new ContentValues();
        device.put("device_id", deviceId);
        App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
    }

    @Test
    public void levelNamesKeepOnlyTheCustomOnesNumberedFromOne() throws Exception {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        addPanel("names-1");
        // Here the helix row exists before the reply, unlike the status test, where the first
        // reply creates it.
        ContentValues helix = new ContentValues();
        helix.put("device_id_fkey", "names-1");
        App.getInstance().getContentResolver().insert(HelixesTable.CONTENT_URI, helix);

        // Index 2 is level 3, so "level3" is the default name and is left out, as is "inactive".
        reply("names-1", "armingLevelName", "\"items\":[{\"index\":0,\"value\":\"disarm\"},{\"index\":1,\"value\":\"night stay\"},"
                + "{\"index\":2,\"value\":\"level3\"},{\"index\":3,\"value\":\"inactive\"},{\"index\":4,\"value\":\"\"}]");

        // Indexes 0 and 1 become levels 1 and 2, "night stay" is stored as nightStay, and the
        // empty name at index 4 is left out as well.
        assertEquals("[{\"level\":1,\"name\":\"disarm\"},{\"level\":2,\"name\":\"nightStay\"}]", column("names-1", "arming_level_names"));
    }

    @Test
    public void aStatusThatChangesNoneOfTheArmingValuesIsDropped() throws Exception {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        addPanel("status-1");

        // The panel's first status makes its row.
        reply("status-1", "panelStatus", "\"value\":{\"armingLevel\":2,\"alarmType\":\"No Alarm\",\"acFailure\":false}");
        assertEquals("2", column("status-1", "arming_level"));

        // Same arming values: the whole status is dropped, the AC failure too.
        reply("status-1", "panelStatus", "\"value\":{\"armingLevel\":2,\"alarmType\":\"No Alarm\",\"acFailure\":true}");
        assertEquals("0", column("status-1", "ac_failure"));

        // A status without an arming level is applied as it is.
        reply("status-1", "panelStatus", "\"value\":{\"acFailure\":true}");
        assertEquals("1", column("status-1", "ac_failure"));
    }

    @Test
    public void aPanelStatusWithOnlyPanelKeysKeepsPartitionZero() throws Exception {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        addPanel("part-1");
        // Gives partition 0 a row with arming level 1 first, so there is a row that the later
        // panel status could disturb.
        reply("part-1", "partitionStatus", "\"items\":[{\"index\":0,\"value\":{\"armingLevel\":1}}]");

        // AC failure is a panel key; partition 0 gets the same status and must keep its row.
        reply("part-1", "panelStatus", "\"value\":{\"acFailure\":true}");

        // Counts rows instead of reading a value, because the only check is that partition 0's row
        // still exists.
        try (Cursor c = App.getInstance().getContentResolver().query(HelixPartitionsTable.CONTENT_URI, new String[]{"arming_level"},
                "device_id_fkey = ? AND partition_index = 0", new String[]{"part-1"}, null)) {
            assertEquals(1, c.getCount());
        }
    }
}
