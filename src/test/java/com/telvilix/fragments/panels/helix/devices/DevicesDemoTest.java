/*
 * Drives the demo system through MainActivity's Devices item under Robolectric and checks what the
 * device lists, the detail screens and the content provider show after a light, lock, thermostat
 * or sensor change. Before each test, openDevices opens a DemoSession, builds MainActivity and
 * selects Devices. After each test, endDemo closes the session and resets the Celsius preference
 * that one test sets. The row helper finds a device row by name among the child fragments of the
 * fragment tagged "devices", and text reads a TextView inside a row. After a change, tests call
 * DemoSession.idle and then reopen so the lists are rebuilt.
 */
package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.DeviceDetailActivity;
import com.telvilix.activities.DeviceUserListActivity;
import com.telvilix.content.ZWaveDeviceUserCodesTable;
import com.telvilix.activities.MainActivity;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The demo system's Z-Wave devices, from the main screen's Devices item: a light switched on, a lock unlocked, a thermostat's mode, a lock's user code. */
@RunWith(RobolectricTestRunner.class)
public class DevicesDemoTest {
    /**
     * Set by openDevices before each test; row and reopen use it to reach the fragments and the
     * navigation view.
     */
    private MainActivity mActivity;

    @Before
    public void openDevices() {
        DemoSession.open();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the navigation item is selected.
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        // row depends on the Devices screen being open, so it is opened before any test looks up a
        // row.
        reopen();
    }

    /** The lists follow the store's changes on a device; Robolectric does not pass a table's change on to its
     *  category URIs, so the Devices screen is opened again to show the panel's report. */
    private void reopen() {
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        // Calls the activity's navigation handler directly with the Devices menu item, instead of
        // opening and clicking the drawer.
        mActivity.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
        DemoSession.idle();
    }

    @After
    public void endDemo() {
        DemoSession.close();
        // celsiusSensorShowsItsTemperatureLine turns Celsius on, so it is reset here to keep later
        // tests on the default setting.
        com.telvilix.util.Persistence.saveUseCelsius(false);
    }

    @Test
    public void lightSwitchesOnAndLockUnlocksFromTheirLists() {
        View lamp = row(LightsListFragment.class, "Lamp - Study");
        // The row view is kept and read again right after the click, so the turning_on status is
        // checked before the session idles.
        assertEquals("Off", text(lamp, R.id.status));
        lamp.findViewById(R.id.state).performClick();
        assertEquals(mActivity.getString(R.string.turning_on), text(lamp, R.id.status));
        DemoSession.idle();
        // The lists are rebuilt, so a fresh row is looked up instead of reusing the old view.
        reopen();
        assertEquals("On", text(row(LightsListFragment.class, "Lamp - Study"), R.id.status));

        View lock = row(LocksListFragment.class, "Front Door");
        assertEquals("Locked", text(lock, R.id.status));
        lock.findViewById(R.id.state).performClick();
        // Idles twice, once more than for the light, before the lock's Unlocked status is
        // expected.
        DemoSession.idle();
        DemoSession.idle();
        reopen();
        assertEquals("Unlocked", text(row(LocksListFragment.class, "Front Door"), R.id.status));
    }

    @Test
    public void thermostatModeIsSetFromItsDetailScreen() {
        row(ThermostatsListFragment.class, "Main Thermostat").performClick();
        // Under Robolectric, clicking a row only records the started intent, so the detail
        // activity is built from that intent by hand below.
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        DeviceDetailActivity thermostat = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        assertEquals("Cool", ((TextView) thermostat.findViewById(R.id.mode)).getText().toString());

        shadowOf(thermostat).clickMenuItem(R.id.system_mode);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = modes.getListView();
        // Clicks every adapter item whose text is Heat. If none matches, nothing is selected
        // before the positive button is pressed, and the later Heat check fails.
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("Heat".equals(String.valueOf(choices.getAdapter().getItem(i)))) choices.performItemClick(null, i, i);
        }
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();

        // A second screen built from the same intent must also show Heat, not only the screen that
        // sent the change.
        DeviceDetailActivity again = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        assertEquals("Heat", ((TextView) again.findViewById(R.id.mode)).getText().toString());
    }

    @Test
    public void lockUserCodeIsSetFromTheLocksCodes() {
        row(LocksListFragment.class, "Front Door").performClick();
        DeviceDetailActivity lock = Robolectric.buildActivity(DeviceDetailActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        DemoSession.idle();
        ((BottomNavigationView) lock.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.manage_codes);
        Intent codes = shadowOf(lock).getNextStartedActivity();
        assertEquals(DeviceUserListActivity.class.getName(), codes.getComponent().getClassName());
        DeviceUserListActivity users = Robolectric.buildActivity(DeviceUserListActivity.class, codes).setup().get();
        DemoSession.idle();

        // Finds the row whose userId text equals the user_index string formatted with 1, which is
        // the label of the first user.
        View first = Lists.row(users.findViewById(R.id.list), R.id.userId, users.getString(R.string.user_index, 1));
        first.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No id is used for the dialog's input field here, so it is found by walking the dialog's
        // decor view.
        EditText code = findEditText(dialog.getWindow().getDecorView());
        code.setText("8642");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        DemoSession.idle();
        // Reads the code straight from the user-codes table. The node id comes from the node_id
        // extra of the intent that opened the users list, or 0 if it is absent. user_id is fixed
        // at 1 to match the row that was clicked.
        try (Cursor c = users.getContentResolver().query(ZWaveDeviceUserCodesTable.CONTENT_URI, new String[]{"user_code"},
                "zwave_node_id_fkey = ? AND user_id = 1", new String[]{String.valueOf(codes.getIntExtra("node_id", 0))}, null)) {
            // If no row matches, moveToFirst returns false and getString then throws, so a code
            // that was never stored shows up as an error.
            c.moveToFirst();
            assertEquals("8642", c.getString(0));
        }
    }

    /**
     * Depth-first search that returns the view itself if it is an EditText, otherwise the first
     * EditText among its descendants, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** A temperature sensor that reports in Celsius, with Celsius chosen, shows its temperature line on its tile. */
    @Test
    public void celsiusSensorShowsItsTemperatureLine() {
        com.telvilix.util.Persistence.saveUseCelsius(true);
        android.content.ContentValues sensor = new android.content.ContentValues();
        // Inserts device row 41 straight into the devices table. Its state_data holds a multilevel
        // temperature of 21.5 with the scale spelled celcius, the same spelling the thermostat
        // test reads back.
        sensor.put("_id", 41);
        sensor.put("device_id_fkey", "9fbaad13-6497-495f-bfc9-a947390cc749");
        sensor.put("friendly_name", "Hall Sensor");
        sensor.put("basic_type", "routingSlave");
        sensor.put("generic_type", "sensorMultilevel");
        sensor.put("specific_type", "routingSensorMultilevel");
        sensor.put("state_data", "{\"sensorMultilevelReport\":{\"temperature\":{\"scale\":\"celcius\",\"sensorValue\":21.5}},"
                + "\"onlineStatusReport\":{\"online\":true,\"sleeping\":false,\"noResponse\":false}}");
        sensor.put("desired_state_data", "{}");
        sensor.put("command_data", "[\"sensorMultilevel\"]");
        mActivity.getContentResolver().insert(com.telvilix.content.ZWaveDevicesTable.CONTENT_URI, sensor);
        // The test does not rely on the insert alone to update the lists; reopening rebuilds them
        // with the Hall Sensor tile.
        reopen();
        // The expected text is the sensor_type_temperature string filled with "21.5 °C", from the
        // sensorValue 21.5 and the Celsius setting.
        assertEquals(mActivity.getString(R.string.sensor_type_temperature, "21.5 °C"),
                text(row(OtherListFragment.class, "Hall Sensor"), R.id.sensor_data));
    }

    private View row(Class<? extends Fragment> list, String name) {
        // Searches each child fragment of the devices panel that is an instance of the requested
        // list class, and returns the first row whose name text equals name.
        for (Fragment f : mActivity.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            if (!list.isInstance(f)) continue;
            View row = Lists.row(f.requireView().findViewById(R.id.list), R.id.name, name);
            if (row != null) return row;
        }
        // Reached only when no row matched; assertNotNull on null fails the test with the device
        // name as its message.
        assertNotNull(name, null);
        return null;
    }

    private static String text(View row, int id) {
        // Throws ClassCastException if the view with this id is not a TextView, or
        // NullPointerException if the row has no such view.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
