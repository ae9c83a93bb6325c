/*
 * Checks that each key pressed on the virtual keypad reaches the panel as a websocket request.
 * Setup signs in against a local CloudServer and inserts a panel row into DevicesTable and a
 * HelixesTable row linked to it by device id. The test subscribes the shared socket to that
 * device, connects it and waits for the connection. It then opens the keypad activity and presses
 * 7 and Stay. keysSent rebuilds the keystrokes, in order, from the messages the server recorded.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.network.remote.SharedWebSocket;

import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** The virtual keypad of a Helix system on a DSC panel's bus against the cloud stand-in: each key pressed goes to the panel over the websocket. */
@RunWith(RobolectricTestRunner.class)
public class VirtualKeypadActivityTest {
    private CloudServer mCloud;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("alice", "secret");
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        SignIn.as("alice", "secret");
        // A Helix (BAT_CONNECT) system on the bus of a DSC panel.
        ContentValues dsc = new ContentValues();
        // device_id is the key that the HelixesTable row and the keypad intent's extra both refer
        // to.
        dsc.put("device_id", "dsc-kp");
        dsc.put("name", "Cabin DSC");
        dsc.put("program_id", 34);
        dsc.put("is_panel", true);
        dsc.put("suspended", false);
        dsc.put("online", true);
        dsc.put("interactive", true);
        App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, dsc);
        ContentValues helix = new ContentValues();
        // Links this row to the panel above by matching device_id_fkey to its device_id.
        helix.put("device_id_fkey", "dsc-kp");
        helix.put("sub_panel_type", "dsc");
        App.getInstance().getContentResolver().insert(HelixesTable.CONTENT_URI, helix);
    }

    @After
    public void tearDown() throws Exception {
        // The shared socket is shut down before the server closes, so the singleton carries no
        // connection into the next test.
        SharedWebSocket.getInstance().shutdown();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    /**
     * Returns true as soon as the condition holds after an idle, and false after 500 rounds of 10
     * ms sleeps (at least 5 s).
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    /** The keystrokes of the virtual keypad requests for the panel, in the order sent. */
    private String keysSent() {
        // Appends each matching keyStrokes array's JSON text in arrival order, so pressing 7 and
        // then Stay gives ["7"]["stay"].
        StringBuilder keys = new StringBuilder();
        for (String message : mCloud.getSocketMessages()) {
            try {
                JSONObject json = new JSONObject(message);
                // Every recorded message must be JSON with a "data" object; any that is not throws
                // and fails the test with that message.
                JSONObject data = json.getJSONObject("data");
                if ("virtualKeypadInput".equals(json.optString("method")) && "dsc-kp".equals(data.optString("deviceId")))
                    keys.append(data.getJSONArray("keyStrokes"));
            } catch (JSONException e) {
                throw new AssertionError(message, e);
            }
        }
        return keys.toString();
    }

    @Test
    public void keysPressedAreSentToThePanel() throws Exception {
        SharedWebSocket socket = SharedWebSocket.getInstance();
        // Shutting down first resets the shared socket, and the subscription is set before
        // connecting.
        socket.shutdown();
        socket.subscribeToDevice("dsc-kp");
        socket.connect();
        assertTrue(waitFor(socket::isConnected));

        Intent intent = new Intent(App.getInstance(), VirtualKeypadActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", "dsc-kp");
        VirtualKeypadActivity keypad = Robolectric.buildActivity(VirtualKeypadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // requireView throws if the fragment tagged "status" has no view yet.
        View pad = keypad.getSupportFragmentManager().findFragmentByTag("status").requireView();
        assertTrue(pad.findViewById(R.id.button7).isEnabled());
        pad.findViewById(R.id.button7).performClick();
        pad.findViewById(R.id.buttonStay).performClick();

        // The wait ends only when exactly these two keystrokes have been sent, in this order; on
        // failure it reports every recorded message.
        assertTrue(mCloud.getSocketMessages().toString(), waitFor(() -> keysSent().equals("[\"7\"][\"stay\"]")));
        // Some message must also have turned virtual keys on for the panel.
        assertTrue(mCloud.getSocketMessages().toString().contains("\"enableVirtualKeys\":true"));
    }
}
