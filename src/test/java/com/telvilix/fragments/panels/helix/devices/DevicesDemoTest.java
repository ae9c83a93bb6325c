package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.DeviceDetailActivity;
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

/** The demo system's Z-Wave devices, from the main screen's Devices item: a light switched on, a lock unlocked, a thermostat's mode. */
@RunWith(RobolectricTestRunner.class)
public class DevicesDemoTest {
    private MainActivity mActivity;

    @Before
    public void openDevices() {
        DemoSession.open();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        reopen();
    }

    /** The lists follow the store's changes on a device; Robolectric does not pass a table's change on to its
     *  category URIs, so the Devices screen is opened again to show the panel's report. */
    private void reopen() {
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        mActivity.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
        DemoSession.idle();
    }

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void lightSwitchesOnAndLockUnlocksFromTheirLists() {
        View lamp = row(LightsListFragment.class, "Lamp - Study");
        assertEquals("Off", text(lamp, R.id.status));
        lamp.findViewById(R.id.state).performClick();
        assertEquals(mActivity.getString(R.string.turning_on), text(lamp, R.id.status));
        DemoSession.idle();
        reopen();
        assertEquals("On", text(row(LightsListFragment.class, "Lamp - Study"), R.id.status));

        View lock = row(LocksListFragment.class, "Front Door");
        assertEquals("Locked", text(lock, R.id.status));
        lock.findViewById(R.id.state).performClick();
        DemoSession.idle();
        DemoSession.idle();
        reopen();
        assertEquals("Unlocked", text(row(LocksListFragment.class, "Front Door"), R.id.status));
    }

    @Test
    public void thermostatModeIsSetFromItsDetailScreen() {
        row(ThermostatsListFragment.class, "Main Thermostat").performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        DeviceDetailActivity thermostat = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        assertEquals("Cool", ((TextView) thermostat.findViewById(R.id.mode)).getText().toString());

        shadowOf(thermostat).clickMenuItem(R.id.system_mode);
        AlertDialog modes = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = modes.getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++) {
            if ("Heat".equals(String.valueOf(choices.getAdapter().getItem(i)))) choices.performItemClick(null, i, i);
        }
        modes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();

        DeviceDetailActivity again = Robolectric.buildActivity(DeviceDetailActivity.class, detail).setup().get();
        DemoSession.idle();
        assertEquals("Heat", ((TextView) again.findViewById(R.id.mode)).getText().toString());
    }

    private View row(Class<? extends Fragment> list, String name) {
        for (Fragment f : mActivity.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            if (!list.isInstance(f)) continue;
            View row = Lists.row(f.requireView().findViewById(R.id.list), R.id.name, name);
            if (row != null) return row;
        }
        assertNotNull(name, null);
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
