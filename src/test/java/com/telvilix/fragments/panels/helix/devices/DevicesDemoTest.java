package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.testing.DemoSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo system's Z-Wave devices, from the main screen's Devices item: a light switched on, a lock unlocked. */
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

    private View row(Class<? extends Fragment> list, String name) {
        for (Fragment f : mActivity.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            if (!list.isInstance(f)) continue;
            ViewGroup rows = f.requireView().findViewById(R.id.list);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (name.equals(text(rows.getChildAt(i), R.id.name))) return rows.getChildAt(i);
            }
        }
        assertNotNull(name, null);
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
