/*
 * Sends one panel's Z-Wave replies through HelixResponse.processEvent as sendLocalZwave payloads,
 * then checks the Z-Wave node, endpoint and user-code tables and the panel's helix row. Before
 * each test the provider is set up, the store emptied, SignIn's receivers forgotten, and a devices
 * row and a helix row made for the panel. The first test follows a node list, endpoint reports and
 * a lock's code-slot reports, then a second node list that drops a node. The second test follows
 * add, replace and remove reports and counts the operation-done broadcasts they send.
 */
package com.telvilix.network.remote.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.ZWaveDeviceUserCodesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.content.ZWaveMultiChannelInfoTable;
import com.telvilix.testing.DemoSession;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How a panel's Z-Wave answers are stored: its node list, a node's endpoints and a lock's code slots, the end of an add, remove or replace. */
@RunWith(RobolectricTestRunner.class)
public class ZWaveResponseTest {
    /**
     * All messages and queries are scoped to this device id through device_id_fkey.
     */
    private static final String PANEL = "zwave-rules";

    @Before
    public void addPanel() throws Exception {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        // The store is emptied so the counts below see only this test's rows.
        DemoSession.emptyStore();
        SignIn.forgetReceivers();
        ContentValues device = new ContentValues();
        device.put("device_id", PANEL);
        App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
        ContentValues helix = new ContentValues();
        helix.put("device_id_fkey", PANEL);
        App.getInstance().getContentResolver().insert(HelixesTable.CONTENT_URI, helix);
    }

    /** One Z-Wave message of the panel, as HelixResponse hands it on. */
    private static void panelSends(int nodeId, String command, String data) throws Exception {
        // The payload is an array with one message on endpoint 0; nodeId is the node the message
        // is about, and node 1 is used for nodesReport.
        HelixResponse.processEvent(new JSONObject("{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendLocalZwave\",\"payload\":[{\"nodeId\":"
                + nodeId + ",\"endpoint\":0,\"command\":\"" + command + "\",\"data\":" + data + "}]}}"));
    }

    /**
     * Returns the first matching row's column as a string, or null when no row matches; a null
     * column also reads as null, which the code-slot check relies on.
     */
    private static String value(Uri uri, String column, String where, String... args) {
        try (Cursor c = App.getInstance().getContentResolver().query(uri, new String[]{column}, where, args, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Counts every row matching where; the null projection asks for all columns.
     */
    private static int count(Uri uri, String where, String... args) {
        try (Cursor c = App.getInstance().getContentResolver().query(uri, null, where, args, null)) {
            return c.getCount();
        }
    }

    @Test
    public void aNodeListUpdatesTheNodesItHoldsAndDropsTheOthersWithTheirRows() throws Exception {
        // The dimmer and the lock get ZWaveDevices rows with their node ids 2 and 3 in _id, as the
        // later queries show.
        panelSends(1, "nodesReport", "{\"primary\":true,\"nodes\":[{\"nodeId\":2,\"friendlyName\":\"Dimmer\",\"genericType\":\"switchMultilevel\"},"
                + "{\"nodeId\":3,\"friendlyName\":\"Lock\",\"genericType\":\"entryControl\",\"specificType\":\"secureKeypadDoorLock\"}]}");
        panelSends(2, "multiChannelFindAllEndpointsReport", "{\"endpoints\":[{\"endpoint\":1,\"genericType\":\"switchBinary\"},{\"endpoint\":2,\"genericType\":\"switchBinary\"}]}");
        // This report has one endpoint where the last had two, so the expected single row of type
        // switchMultilevel shows that a report replaces a node's endpoint rows rather than adding
        // to them.
        panelSends(2, "multiChannelFindAllEndpointsReport", "{\"endpoints\":[{\"endpoint\":1,\"genericType\":\"switchMultilevel\"}]}");
        assertEquals(1, count(ZWaveMultiChannelInfoTable.CONTENT_URI, "device_id_fkey = ? AND node_id_fkey = 2", PANEL));
        assertEquals("switchMultilevel", value(ZWaveMultiChannelInfoTable.CONTENT_URI, "generic_type", "device_id_fkey = ? AND node_id_fkey = 2", PANEL));
        // A slot's report replaces what the store held for it: the code deleted at the lock.
        panelSends(3, "doorLockUserCodeReport", "{\"userId\":1,\"userStatus\":\"occupied\",\"userCode\":\"1234\"}");
        panelSends(3, "doorLockUserCodeReport", "{\"userId\":1,\"userStatus\":\"availableNotSet\"}");
        // The second report carries no userCode, so the slot's stored code becomes null and its
        // status is taken from the report.
        assertNull(value(ZWaveDeviceUserCodesTable.CONTENT_URI, "user_code", "device_id_fkey = ? AND user_id = 1", PANEL));
        assertEquals("availableNotSet", value(ZWaveDeviceUserCodesTable.CONTENT_URI, "user_status", "device_id_fkey = ? AND user_id = 1", PANEL));

        // The dimmer left the network; the lock is renamed.
        panelSends(1, "nodesReport", "{\"primary\":false,\"sucPresent\":true,\"nodes\":[{\"nodeId\":3,\"friendlyName\":\"Front Door\"}]}");
        // Node 2 is missing from the new list, so its row goes, and with it every endpoint row of
        // the panel, since only node 2 had any.
        assertEquals(0, count(ZWaveDevicesTable.CONTENT_URI, "device_id_fkey = ? AND _id = 2", PANEL));
        assertEquals(0, count(ZWaveMultiChannelInfoTable.CONTENT_URI, "device_id_fkey = ?", PANEL));
        assertEquals("Front Door", value(ZWaveDevicesTable.CONTENT_URI, "friendly_name", "device_id_fkey = ? AND _id = 3", PANEL));
        // The new list gave node 3 no genericType, yet entryControl remains, so a field missing
        // from a report keeps its stored value.
        assertEquals("entryControl", value(ZWaveDevicesTable.CONTENT_URI, "generic_type", "device_id_fkey = ? AND _id = 3", PANEL));
        // The lock's one code slot survives the node list because node 3 is still present.
        assertEquals(1, count(ZWaveDeviceUserCodesTable.CONTENT_URI, "device_id_fkey = ?", PANEL));
        Uri helix = Uri.withAppendedPath(HelixesTable.CONTENT_URI, PANEL);
        // The list's primary and sucPresent land on the helix row as 0 and 1.
        assertEquals("0", value(helix, "zwave_primary", null));
        assertEquals("1", value(helix, "zwave_suc_present", null));
    }

    @Test
    public void anOperationStoresItsNodeOnlyWhenDoneAndAlwaysEndsTheWait() throws Exception {
        AtomicInteger ended = new AtomicInteger();
        // Counts ACTION_ZWAVE_OPERATION_DONE broadcasts for this panel only, by their
        // EXTRA_DEVICE_ID.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (PANEL.equals(intent.getStringExtra("EXTRA_DEVICE_ID"))) ended.incrementAndGet();
            }
        }, new IntentFilter("ACTION_ZWAVE_OPERATION_DONE"));
        // Node 5 starts as a lock with one stored code, so the replace below has codes to remove.
        panelSends(1, "nodesReport", "{\"nodes\":[{\"nodeId\":5,\"friendlyName\":\"Lock\",\"genericType\":\"entryControl\"}]}");
        panelSends(5, "doorLockUserCodeReport", "{\"userId\":1,\"userStatus\":\"occupied\",\"userCode\":\"1234\"}");

        // A failed add stores no row for node 6.
        panelSends(6, "addDeviceReport", "{\"status\":\"failed\",\"friendlyName\":\"Porch\",\"genericType\":\"switchBinary\"}");
        assertEquals(0, count(ZWaveDevicesTable.CONTENT_URI, "device_id_fkey = ? AND _id = 6", PANEL));
        // The failed lock replaced by a switch: the lock's codes go with it.
        panelSends(5, "replaceFailedNodeReport", "{\"status\":\"done\",\"friendlyName\":\"Porch\",\"genericType\":\"switchBinary\"}");
        // A done replace rewrites node 5's row in place from the report's fields.
        assertEquals("switchBinary", value(ZWaveDevicesTable.CONTENT_URI, "generic_type", "device_id_fkey = ? AND _id = 5", PANEL));
        assertEquals(0, count(ZWaveDeviceUserCodesTable.CONTENT_URI, "device_id_fkey = ?", PANEL));
        panelSends(5, "removeDeviceReport", "{\"status\":\"done\"}");
        // A done remove deletes node 5, the panel's only node, so no ZWaveDevices rows remain for
        // it.
        assertEquals(0, count(ZWaveDevicesTable.CONTENT_URI, "device_id_fkey = ?", PANEL));

        shadowOf(Looper.getMainLooper()).idle();
        // Expects one broadcast for each of the three operation reports, the failed add included;
        // they arrive only after the main looper is idled.
        assertEquals(3, ended.get());
    }
}
