/*
 * Calls the response handlers directly, without a server. handleDevices receives a device list
 * document, and the test reads names back from the devices table. EventResponse.processEvent
 * receives a series of signal events while a local receiver records which broadcast actions they
 * produce. The main looper is idled once after all events, so every queued broadcast reaches the
 * list before it is compared.
 */
package com.telvilix.network.remote.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** How the cloud's device documents and pushed events are read. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    /**
     * Returns null when no devices row has this id, which is how the first test sees that a device
     * was removed.
     */
    private static String name(ContentResolver cr, String deviceId) {
        try (Cursor c = cr.query(DevicesTable.CONTENT_URI, new String[]{"name"}, "device_id = ?", new String[]{deviceId}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void aDeviceOfNoKnownTypeLeavesTheStoreAndAnUnnamedOneGetsTheDefaultName() {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        ContentResolver cr = App.getInstance().getContentResolver();
        ContentValues old = new ContentValues();
        old.put("device_id", "rules-gone");
        old.put("name", "Old hub");
        // The device is stored before the document arrives, so its absence afterwards shows that
        // handleDevices deleted it rather than never adding it.
        cr.insert(DevicesTable.CONTENT_URI, old);

        // Program id 0x7f falls to auto_cfg, and auto_cfg 0x10 names no type.
        AlulaResponse.handleDevices("{\"data\":[{\"type\":\"devices\",\"id\":\"rules-gone\",\"attributes\":{\"programId\":127,\"autoCfg\":16}},"
                + "{\"type\":\"devices\",\"id\":\"rules-new\",\"attributes\":{\"programId\":34,\"friendlyName\":null}}]}");

        assertNull(name(cr, "rules-gone"));
        // The second device has a null friendlyName but is still kept, and its name comes from the
        // unnamed_system string resource.
        assertEquals(App.getInstance().getString(R.string.unnamed_system), name(cr, "rules-new"));
    }

    @Test
    public void confirmationsAndWalkTestsSendOnlyTheirOwnBroadcastOtherSignalsANewEvent() throws Exception {
        // The receiver appends in delivery order, so the expected list also checks that the
        // actions come in the order the codes were sent.
        List<String> actions = new ArrayList<>();
        IntentFilter filter = new IntentFilter("ACTION_NEW_EVENT");
        filter.addAction("ACTION_ALARM_CONFIRMED");
        filter.addAction("ACTION_WTP_ACTIVATED");
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);

        // Each event differs only in signalEventCode, and each numeric code here is expected to
        // give exactly one of the three recorded actions.
        for (String code : new String[]{"779", "954", "302", "x"}) {
            EventResponse.processEvent(new JSONObject("{\"data\":{\"event\":{\"name\":\"device.signal.new\",\"data\":{\"deviceId\":\"rules-1\","
                    + "\"signalEventCode\":\"" + code + "\",\"signalPartition\":\"1\",\"dateEntered\":\"2026-01-02T03:04:05.000Z\"}}}}"));
        }
        // Delivers the broadcasts queued on the main looper before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();

        // A code that is no number sends nothing.
        assertEquals(List.of("ACTION_ALARM_CONFIRMED", "ACTION_WTP_ACTIVATED", "ACTION_NEW_EVENT"), actions);
    }
}
