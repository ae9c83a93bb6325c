/*
 * Adds the doorLockLogging command to the demo lock Front Door before any screen is built. The
 * test then opens the lock from the Devices list and follows the bottom bar's view_logs item to
 * LockEventLogListActivity. It checks that the bar is visible, that the started intent names the
 * log activity, and that the log screen shows the lock_event_log title and a visible no_events
 * text. endDemo closes the session afterwards.
 */
package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.DeviceDetailActivity;
import com.telvilix.activities.LockEventLogListActivity;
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

/** A lock that keeps a log (doorLockLogging) opens its event log from the detail screen's bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class LockEventLogDemoTest {

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void lockOpensItsEventLog() {
        DemoSession.open();
        // Replaces the whole command_data list of each row named Front Door, keeping doorLock,
        // userCode and battery and adding doorLockLogging.
        ContentValues logging = new ContentValues();
        logging.put("command_data", "[\"doorLock\",\"userCode\",\"doorLockLogging\",\"battery\"]");
        // The update runs after DemoSession.open and before MainActivity is built, so the lock
        // already has logging when its list and detail screen first read it.
        RuntimeEnvironment.getApplication().getContentResolver().update(ZWaveDevicesTable.CONTENT_URI, logging,
                "friendly_name = ?", new String[]{"Front Door"});
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
        DemoSession.idle();
        // Clicks the Front Door row in each LocksListFragment; the null check skips any fragment
        // that does not have that row.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().findFragmentByTag("devices").getChildFragmentManager().getFragments()) {
            if (!(f instanceof LocksListFragment)) continue;
            View row = Lists.row(f.requireView().findViewById(R.id.list), R.id.name, "Front Door");
            if (row != null) row.performClick();
        }
        DeviceDetailActivity lock = Robolectric.buildActivity(DeviceDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        DemoSession.idle();

        BottomNavigationView bar = lock.findViewById(R.id.bottom_navigation);
        // The bottom bar is expected to be shown for this lock, which now lists doorLockLogging
        // among its commands.
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.setSelectedItemId(R.id.view_logs);
        Intent open = shadowOf(lock).getNextStartedActivity();
        assertEquals(LockEventLogListActivity.class.getName(), open.getComponent().getClassName());
        LockEventLogListActivity log = Robolectric.buildActivity(LockEventLogListActivity.class, open).setup().get();
        DemoSession.idle();
        // String.valueOf turns a null title into "null", so a missing title fails the comparison
        // instead of throwing.
        assertEquals(log.getString(R.string.lock_event_log), String.valueOf(log.getSupportActionBar().getTitle()));
        TextView empty = log.findViewById(R.id.emptyText);
        assertEquals(log.getString(R.string.no_events), empty.getText().toString());
        // Checking visibility as well as text means an empty-text view that exists but is hidden
        // still fails.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
