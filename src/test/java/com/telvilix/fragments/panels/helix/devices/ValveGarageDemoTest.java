/*
 * Inserts a Z-Wave valve row into the device store, opens the demo's main screen on Devices, and
 * clicks the state control of the valve and then of the demo garage door. After each click it
 * checks the in-progress text at once, then checks for Open after idling. After every state
 * change, reopen navigates to Devices again, so each row is looked up anew in the rebuilt list.
 * row searches only the list fragments of the requested class.
 */
package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A water valve and the demo garage door, opened and closed from their lists on the Devices screen. */
@RunWith(RobolectricTestRunner.class)
public class ValveGarageDemoTest {
    private MainActivity mActivity;

    @After
    public void endDemo() {
        DemoSession.close();
    }

    /**
     * Selecting the Devices item again and idling rebuilds the lists from the store, so the Open
     * checks read the new state and not the view that was clicked.
     */
    private void reopen() {
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        mActivity.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
        DemoSession.idle();
    }

    @Test
    public void valveOpensAndGarageDoorOpensFromTheirLists() {
        DemoSession.open();
        // In the valve row, the basic report's current value of 0 is what the list shows as
        // Closed, and the row is reported online and awake.
        ContentValues valve = new ContentValues();
        valve.put("_id", 40);
        valve.put("device_id_fkey", "9fbaad13-6497-495f-bfc9-a947390cc749");
        valve.put("friendly_name", "Main Water");
        valve.put("basic_type", "routingSlave");
        valve.put("generic_type", "switchBinary");
        valve.put("specific_type", "valveOpenClose");
        valve.put("state_data", "{\"basicReport\":{\"currentUnknown\":false,\"currentValue\":0},"
                + "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"noResponse\":false}}");
        valve.put("desired_state_data", "{}");
        valve.put("command_data", "[\"switchBinary\",\"basic\"]");
        // The row is inserted before the activity is built, so the first Devices list already
        // holds the valve.
        RuntimeEnvironment.getApplication().getContentResolver().insert(ZWaveDevicesTable.CONTENT_URI, valve);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        reopen();

        View water = row(ValvesListFragment.class, "Main Water");
        assertEquals("Closed", text(water, R.id.status));
        water.findViewById(R.id.state).performClick();
        // Right after the click, before any idle, the row shows the opening text.
        assertEquals(mActivity.getString(R.string.opening), text(water, R.id.status));
        DemoSession.idle();
        reopen();
        assertEquals("Open", text(row(ValvesListFragment.class, "Main Water"), R.id.status));

        View garage = row(OtherListFragment.class, "Garage");
        assertEquals("Closed", text(garage, R.id.status));
        garage.findViewById(R.id.state).performClick();
        assertEquals(mActivity.getString(R.string.opening), text(garage, R.id.status));
        // The garage door takes four idles, not one, before its state settles.
        for (int i = 0; i < 4; i++) DemoSession.idle();
        reopen();
        assertEquals("Open", text(row(OtherListFragment.class, "Garage"), R.id.status));
    }

    private View row(Class<? extends Fragment> list, String name) {
        // Only child fragments of the fragment tagged devices are searched, and only those of the
        // given list class. The first row whose name view matches is returned.
        for (Fragment f : mActivity.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            if (!list.isInstance(f)) continue;
            View row = Lists.row(f.requireView().findViewById(R.id.list), R.id.name, name);
            if (row != null) return row;
        }
        // This line is reached only when no list holds the row. The assertion always fails here
        // with the name as its message, so the null return is never used.
        assertNotNull(name, null);
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
