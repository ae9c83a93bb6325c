/*
 * Exercises the websocket path against a local CloudServer. setUp points the app's cloud URL
 * property at that server, signs in through the shared HTTP client's token, stores an online panel
 * device and starts recording the app's alarm and new-event local broadcasts. The test connects
 * the shared socket subscribed to that panel. It then has the server push a panel status and a
 * signal event, and polls until the store or the recorded broadcasts show the effect. The socket
 * and HTTP client are singletons, so tearDown shuts the socket, discards the token and clears the
 * property before closing the server.
 */
package com.telvilix.network.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.Token;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

/** Panel replies and events that the cloud pushes over the websocket reach the store and the app's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class SharedWebSocketTest {
    private CloudServer mCloud;
    /**
     * A copy-on-write list, so broadcast() can iterate it while the receiver adds entries.
     */
    private final List<Intent> mBroadcasts = new CopyOnWriteArrayList<>();

    // The store outlives a test (its helper is a process-wide singleton), so this test's panel has its own id.
    @Before
    public void setUp() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("alice", "secret");
        // The base URL is read back from the server rather than assumed, and set before any client
        // call reads the property.
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        Token token = SharedHttpClient.getInstance().getToken();
        // Logs in against the local server and feeds the JSON reply to the shared token, so later
        // socket and HTTP calls run signed in.
        token.processJSONObject(new JSONObject(AlulaRequest.login("alice", "secret")));

        ContentValues panel = new ContentValues();
        panel.put("device_id", "panel-ws");
        panel.put("online", true);
        App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, panel);

        // Only these two actions are recorded, and broadcast() searches among them.
        IntentFilter filter = new IntentFilter("ACTION_ALARM_RECEIVED");
        filter.addAction("ACTION_NEW_EVENT");
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent);
            }
        }, filter);
    }

    @After
    public void tearDown() throws Exception {
        SharedWebSocket.getInstance().shutdown();
        SharedHttpClient.getInstance().getToken().discard();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s plus idling), running the main looper each
     * round so posted work such as broadcasts is delivered before the condition is checked; it
     * returns false on timeout, so assertTrue fails instead of the test hanging.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Reads arming_level from this panel's helix row, addressed by appending the device id to the
     * table URI.
     */
    private static int armingLevel() {
        try (Cursor c = App.getInstance().getContentResolver().query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, "panel-ws"),
                new String[]{"arming_level"}, null, null, null)) {
            // Returns -1 when there is no cursor or no row yet, so a poll for level 2 keeps
            // waiting.
            return c != null && c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private boolean broadcast(String action) {
        for (Intent intent : mBroadcasts) if (action.equals(intent.getAction())) return true;
        return false;
    }

    /**
     * Builds the same sendMfd panelStatus shape that HelixResponseTest hands straight to the
     * handler, here sent through the socket; alarmType is inserted without escaping, so it must
     * contain no quotes.
     */
    private static String panelStatus(int armingLevel, String alarmType) {
        return "{\"deviceId\":\"panel-ws\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"panelStatus\",\"value\":"
                + "{\"armingLevel\":" + armingLevel + ",\"alarmType\":\"" + alarmType + "\"}}}}";
    }

    @Test
    public void panelRepliesAndEventsUpdateTheStoreAndBroadcast() throws Exception {
        SharedWebSocket socket = SharedWebSocket.getInstance();
        socket.shutdown(); // an attempt of an earlier test to reach the configured cloud
        // The subscription is set before connecting, and the wait below passes only once the
        // server's received socket messages mention panel-ws.
        socket.subscribeToDevice("panel-ws");
        socket.connect();
        assertTrue(waitFor(() -> socket.isConnected() && mCloud.getSocketMessages().toString().contains("panel-ws")));

        mCloud.push(panelStatus(2, "No Alarm"));
        // A "No Alarm" status only updates the store; the poll waits for level 2 in the helix row.
        assertTrue(waitFor(() -> armingLevel() == 2));

        // The same level with an alarm type other than "No Alarm" is what is expected to raise
        // ACTION_ALARM_RECEIVED.
        mCloud.push(panelStatus(2, "Intrusion"));
        assertTrue(waitFor(() -> broadcast("ACTION_ALARM_RECEIVED")));

        mCloud.push("{\"data\":{\"event\":{\"name\":\"device.signal.new\",\"data\":{\"deviceId\":\"panel-ws\",\"signalEventCode\":\"441\","
                + "\"signalPartition\":\"1\",\"dateEntered\":\"2026-01-02T03:04:05.000Z\"}}}}");
        assertTrue(waitFor(() -> broadcast("ACTION_NEW_EVENT")));
        // The event's dateEntered is kept per device id in EventResponse's static map, so it can
        // be read back here directly.
        assertEquals("2026-01-02T03:04:05.000Z", com.telvilix.network.remote.handlers.EventResponse.sPanelEventTimestamps.get("panel-ws"));
    }
}
