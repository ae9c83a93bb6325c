/*
 * Checks that a tap at 70% of the width of the demo Living Room Dimmer's level bar leaves a stored
 * level near 69, whether the tap is on its Devices list row or on its detail screen. Both tests
 * start from openDevices, which opens a DemoSession, builds MainActivity and selects Devices.
 * tapAt70Percent sends a synthetic press and release, and assertLevelAbout69 reads devices-table
 * row 2. endDemo closes the session after each test.
 */
package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.DeviceDetailActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo dimmer dimmed from its detail screen's level bar and from its row in the devices list. */
@RunWith(RobolectricTestRunner.class)
public class LightDetailDemoTest {

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void dimmingFromTheListRowTo70PercentStoresAbout69() throws Exception {
        MainActivity main = openDevices();
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            if (f instanceof LightsListFragment) {
                // Taps the level bar inside the dimmer's list row without opening its detail
                // screen.
                tapAt70Percent(Lists.row(f.requireView().findViewById(R.id.list), R.id.name, "Living Room Dimmer")
                        .findViewById(R.id.switch_level_bar));
            }
        }
        assertLevelAbout69(main);
    }

    @Test
    public void dimmingTo70PercentStoresAbout69() throws Exception {
        MainActivity main = openDevices();
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            // Clicking the row records a start of DeviceDetailActivity, and that activity is built
            // from the recorded intent below.
            if (f instanceof LightsListFragment) Lists.row(f.requireView().findViewById(R.id.list), R.id.name, "Living Room Dimmer").performClick();
        }
        DeviceDetailActivity detail = Robolectric.buildActivity(DeviceDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        DemoSession.idle();
        tapAt70Percent(detail.findViewById(R.id.switch_level_bar));
        assertLevelAbout69(detail);
    }

    private static MainActivity openDevices() {
        DemoSession.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
        DemoSession.idle();
        return main;
    }

    private static void tapAt70Percent(View bar) {
        long now = SystemClock.uptimeMillis();
        // x is 70% across the bar and y is its vertical middle; on a bar 200 pixels wide the tap
        // lands at x = 140.
        float x = bar.getWidth() * 0.7f, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 50 ms apart, make a tap rather than a drag. Both
        // events go to the bar directly, not through its parent.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        DemoSession.idle();
    }

    private static void assertLevelAbout69(android.app.Activity activity) throws Exception {
        // The check expects the dimmer to be row 2 of the demo devices table.
        try (Cursor c = activity.getContentResolver().query(ZWaveDevicesTable.CONTENT_URI, new String[]{"state_data"},
                "_id = 2", null, null)) {
            c.moveToFirst();
            // With a delta of 3, any basicReport currentValue from 66 to 72 passes, so a 70% tap
            // stored as 69 is accepted.
            assertEquals(69, new JSONObject(c.getString(0)).getJSONObject("basicReport").getInt("currentValue"), 3);
        }
    }
}
