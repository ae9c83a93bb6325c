/*
 * Tests the option menu of a device's detail screen in the demo session, with the demo panel's row
 * marked as the primary Z-Wave controller before each test. openDetail drives the main screen to
 * the Devices list, clicks the named row in the lights list and builds the DeviceDetailActivity
 * from the intent that the click started. One test renames a responding node and checks the name
 * that was saved. The other inserts an offline node first and checks that it can be deleted. Each
 * test ends by closing the demo session.
 */
package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.DeviceDetailActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A device's options on its detail screen (the demo controller made primary): rename, and remove once the node has failed. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOptionsDemoTest {
    /**
     * Used both as the key of the HelixesTable row that is marked primary and as the
     * device_id_fkey of the node that one test inserts, so that node belongs to the same panel.
     */
    private static final String DEMO = "9fbaad13-6497-495f-bfc9-a947390cc749";
    /**
     * Set by openDetail to the main screen it builds.
     */
    private MainActivity mMain;

    @Before
    public void openDevices() {
        DemoSession.open();
        ContentValues primary = new ContentValues();
        primary.put("zwave_primary", true);
        // The flag is written before any screen is built, so every screen in the test sees a
        // primary controller from its start.
        RuntimeEnvironment.getApplication().getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, DEMO), primary, null, null);
    }

    @After
    public void endDemo() {
        DemoSession.close();
    }

    /**
     * The name must match a row's R.id.name text in a LightsListFragment; Lists.row returns null
     * when there is no such row, and that fragment is then skipped.
     */
    private DeviceDetailActivity openDetail(String name) {
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = mMain.findViewById(R.id.nav_view);
        mMain.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
        DemoSession.idle();
        // The Devices screen is a fragment tagged "devices" whose list screens are child
        // fragments, so each child is checked for the lights list.
        for (androidx.fragment.app.Fragment f : mMain.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            if (!(f instanceof LightsListFragment)) continue;
            android.view.View row = Lists.row(f.requireView().findViewById(R.id.list), R.id.name, name);
            if (row != null) row.performClick();
        }
        // The row click only records the detail intent, and that intent is then used to build the
        // detail activity for real.
        Intent detail = shadowOf(mMain).getNextStartedActivity();
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        return activity;
    }

    @Test
    public void deviceIsRenamedFromItsOptions() {
        DeviceDetailActivity lamp = openDetail("Lamp - Study");
        // A node that answers is not removed, even on a primary controller.
        assertFalse(shadowOf(lamp).getOptionsMenu().findItem(R.id.delete_device).isVisible());
        shadowOf(lamp).clickMenuItem(R.id.rename_device);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.text_input_box);
        assertEquals("Lamp - Study", input.getText().toString());
        // The spaces and angle brackets are input that the save step has to clean: the query below
        // expects " Desk <Lamp> " to be stored as "Desk Lamp".
        input.setText(" Desk <Lamp> ");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        try (Cursor c = lamp.getContentResolver().query(ZWaveDevicesTable.CONTENT_URI, new String[]{"friendly_name"},
                "friendly_name = ?", new String[]{"Desk Lamp"}, null)) {
            // Exactly one row must carry the cleaned name.
            assertEquals(1, c.getCount());
        }
    }

    @Test
    public void failedDeviceIsRemovedFromItsOptions() {
        // A switch on the demo panel whose onlineStatusReport has online false, inserted before
        // openDetail so it shows in the lights list.
        ContentValues failed = new ContentValues();
        failed.put("_id", 41);
        failed.put("device_id_fkey", DEMO);
        failed.put("friendly_name", "Porch Light");
        failed.put("generic_type", "switchBinary");
        failed.put("specific_type", "powerSwitchBinary");
        failed.put("state_data", "{\"basicReport\":{\"currentUnknown\":false,\"currentValue\":0},\"onlineStatusReport\":{\"online\":false,\"sleeping\":false}}");
        failed.put("desired_state_data", "{}");
        failed.put("command_data", "[\"switchBinary\",\"basic\"]");
        RuntimeEnvironment.getApplication().getContentResolver().insert(ZWaveDevicesTable.CONTENT_URI, failed);

        DeviceDetailActivity porch = openDetail("Porch Light");
        // On a primary controller the delete item is shown for this offline node, unlike the
        // responding lamp in the test above.
        assertTrue(shadowOf(porch).getOptionsMenu().findItem(R.id.delete_device).isVisible());
        shadowOf(porch).clickMenuItem(R.id.delete_device);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        // Confirming the removal finishes the detail screen.
        assertTrue(porch.isFinishing());
    }
}
