/*
 * Drives the demo thermostat Main Thermostat (node 32) through its DeviceDetailActivity: fan mode,
 * the setpoint buttons, the two setpoints of auto mode, and a switch to Celsius. openThermostat
 * opens the session, shows the Devices list, clicks the row and returns the intent each test
 * builds the detail screen from. choose picks a dialog item by label and confirms it. After each
 * UI change, awaitReport polls the stored state_data until a predicate holds, and a second screen
 * built from the same intent checks what it shows.
 */
package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.DeviceDetailActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The demo thermostat's fan mode picked from its menu and its setpoint raised with the up button. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatFanSetpointDemoTest {

    /** The demo thermostat recomputes its state a few seconds after a change, from the state it read before: that
     *  work ends here, so that it writes into no later test's store. */
    @After
    public void endDemo() throws InterruptedException {
        DemoSession.close();
        // setpointAfterSwitchingToCelsiusIsSentInCelsius turns Celsius on, so it is reset here to
        // keep other tests on the default setting.
        com.telvilix.util.Persistence.saveUseCelsius(false);
        // Polls at most 100 times, 100 ms apart, until the queue is empty and no task is running,
        // so it waits about 10 seconds at most and then returns either way.
        for (int i = 0; i < 100 && (com.telvilix.App.sScheduledExecutor.getQueue().size() > 0
                || com.telvilix.App.sScheduledExecutor.getActiveCount() > 0); i++) {
            Thread.sleep(100);
        }
    }

    private Intent openThermostat() {
        DemoSession.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
        DemoSession.idle();
        ThermostatsListFragment list = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments())
            if (f instanceof ThermostatsListFragment) list = (ThermostatsListFragment) f;
        Lists.row(list.requireView().findViewById(R.id.list), R.id.name, "Main Thermostat").performClick();
        // The intent is returned rather than a built activity, so each test can create the detail
        // screen, and fresh copies of it later, from the same extras.
        return shadowOf(main).getNextStartedActivity();
    }

    private static void choose(AlertDialog dialog, String label) {
        ListView choices = dialog.getListView();
        // Every item whose text equals label is clicked; with no match nothing is selected before
        // the positive button is pressed.
        for (int i = 0; i < choices.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(choices.getAdapter().getItem(i)))) choices.performItemClick(null, i, i);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Runs the looper until the demo thermostat (node 32) has reported what was asked (the demo answers after a few seconds). */
    private static void awaitReport(java.util.function.Predicate<org.json.JSONObject> reported) {
        // Tries at most 12 rounds; each round idles the session first, then reads the thermostat's
        // row.
        for (int i = 0; i < 12; i++) {
            DemoSession.idle();
            try (android.database.Cursor c = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(
                    com.telvilix.content.ZWaveDevicesTable.CONTENT_URI, new String[]{"state_data"}, "_id = 32", null, null)) {
                // A missing row, or a state that does not yet satisfy the predicate, leads to
                // another round. A JSON parse error ends the wait at once as an assertion failure.
                if (c.moveToFirst() && reported.test(new org.json.JSONObject(c.getString(0)))) return;
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the thermostat did not report");
    }

    private static double setpoint(org.json.JSONObject state, String type) {
        // optJSONObject returns null for a missing key, so a state without
        // thermostatSetpointReport or without this type throws NullPointerException here.
        // optDouble gives NaN when value is absent, and NaN compares unequal to any setpoint.
        return state.optJSONObject("thermostatSetpointReport").optJSONObject(type).optDouble("value");
    }

    @Test
    public void fanModeAndSetpointChangeOnTheDetailScreen() {
        Intent detail = openThermostat();
        DeviceDetailActivity thermostat = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        // The demo thermostat shows 72 before any change.
        assertEquals("72", text(thermostat, R.id.setpoint));

        shadowOf(thermostat).clickMenuItem(R.id.fan_mode);
        choose((AlertDialog) ShadowDialog.getLatestDialog(), thermostat.getString(R.string.tstat_fan_mode_high));
        // Each press of buttonUp raises the shown setpoint by one: 72 to 73, then to 74.
        thermostat.findViewById(R.id.buttonUp).performClick();
        thermostat.findViewById(R.id.buttonUp).performClick();
        assertEquals("74", text(thermostat, R.id.setpoint));
        // The same state_data must report both fan mode high and a cooling1 setpoint of 74 before
        // the screen is rebuilt.
        awaitReport(state -> "high".equals(state.optJSONObject("thermostatFanModeReport").optString("fanMode"))
                && setpoint(state, "cooling1") == 74);

        // A fresh screen from the same intent is built after the report, and it must show the new
        // fan mode and setpoint.
        DeviceDetailActivity again = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        assertEquals(thermostat.getString(R.string.tstat_fan_mode_high), text(again, R.id.fanMode));
        assertEquals("74", text(again, R.id.setpoint));
    }

    /** In auto mode the thermostat holds a cooling and a heating setpoint: the up button asks for both, cooling first. */
    @Test
    public void autoModeSetsItsHeatingSetpointFromTheSetpointsDialog() {
        Intent detail = openThermostat();
        DeviceDetailActivity thermostat = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        shadowOf(thermostat).clickMenuItem(R.id.system_mode);
        choose((AlertDialog) ShadowDialog.getLatestDialog(), thermostat.getString(R.string.tstat_mode_auto));
        awaitReport(state -> "auto".equals(state.optJSONObject("thermostatModeReport").optString("mode")));
        // The screen is rebuilt after auto mode is reported; its setpoint text then shows 72 and
        // 70 on two lines.
        thermostat = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        assertEquals("72\n70", text(thermostat, R.id.setpoint));

        thermostat.findViewById(R.id.buttonUp).performClick();
        AlertDialog setpoints = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.NumberPicker heating = setpoints.findViewById(R.id.heating);
        // The picker's value is an index into its displayed values, so 70 is checked through that
        // index and 66 is selected by looking up its index.
        assertEquals("70", heating.getDisplayedValues()[heating.getValue()]);
        heating.setValue(java.util.Arrays.asList(heating.getDisplayedValues()).indexOf("66"));
        setpoints.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the main looper is idled here, so the first screen's text is checked before waiting
        // for the thermostat's report.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("72\n66", text(thermostat, R.id.setpoint));
        awaitReport(state -> setpoint(state, "heating1") == 66);

        DeviceDetailActivity again = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        assertEquals("72\n66", text(again, R.id.setpoint));
    }

    /** Celsius chosen while the detail screen is open: the raised setpoint is sent in Celsius. */
    @Test
    public void setpointAfterSwitchingToCelsiusIsSentInCelsius() {
        Intent detail = openThermostat();
        DeviceDetailActivity thermostat = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        // Celsius is turned on while the screen stays open, and the idle that follows is expected
        // to redraw the setpoint as 22.0.
        com.telvilix.util.Persistence.saveUseCelsius(true);
        DemoSession.idle();
        assertEquals("22.0", text(thermostat, R.id.setpoint));

        // One press raises the Celsius setpoint by half a degree, from 22.0 to 22.5. The stored
        // report must carry the celcius scale with it.
        thermostat.findViewById(R.id.buttonUp).performClick();
        awaitReport(state -> setpoint(state, "cooling1") == 22.5
                && "celcius".equals(state.optJSONObject("thermostatSetpointReport").optJSONObject("cooling1").optString("scale")));
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException if the view with this id is not a TextView, or
        // NullPointerException if the activity has no such view.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
