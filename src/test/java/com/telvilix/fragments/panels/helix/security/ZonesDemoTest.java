/*
 * Drives the demo session through the main activity under Robolectric. It opens Security from the
 * navigation drawer, finds a zone's row in the door-and-window list, and uses that row's options
 * popup to rename the zone, toggle its chime and bypass it. The chime and bypass steps are checked
 * against the zones table through the content resolver. The rename is checked by finding the row
 * under its new name. DemoSession.idle() follows each action so that queued work finishes before
 * the next lookup.
 */
package com.telvilix.fragments.panels.helix.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Popups;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The demo system's zones, from the main screen's Security item: the door and window zones, one renamed, its chime turned, then bypassed. */
@RunWith(RobolectricTestRunner.class)
public class ZonesDemoTest {
    private MainActivity mActivity;

    @After
    public void endDemo() {
        // Runs after every test, passing or failing, so the session opened in the test is always
        // closed.
        DemoSession.close();
    }

    @Test
    public void doorZoneIsRenamedChimedAndBypassed() throws Exception {
        DemoSession.open();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        openSecurity();
        // Read before any change so the chime check below has a base; that check expects 0 or 1,
        // since 1 - chime turns 0 into 1 and 1 into 0.
        int chime = zone("Front Door", "chime_open");

        options("Front Door", R.string.menu_rename_zone);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.text_input_box)).setText("Main Entrance");
        // The positive button applies the new name, and Security is selected again before the row
        // is looked up under that name.
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        openSecurity();
        assertNotNull(doorRow("Main Entrance"));

        options("Main Entrance", R.string.menu_zone_chime);
        assertEquals(1 - chime, zone("Main Entrance", "chime_open"));

        // Bypass is picked from the same options popup as the other actions; the bypassed column
        // should then read 1.
        options("Main Entrance", R.string.bypass_zone);
        DemoSession.idle();
        assertEquals(1, zone("Main Entrance", "bypassed"));
    }

    private void openSecurity() {
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        mActivity.onNavigationItemSelected(nav.getMenu().findItem(R.id.security));
        DemoSession.idle();
    }

    /**
     * Clicks the options button on the named zone's row, idles so the popup shows, then picks the
     * entry whose text matches the given string resource; if no row has that name the test fails
     * with the zone's name as the message.
     */
    private void options(String zone, int item) throws Exception {
        View row = doorRow(zone);
        assertNotNull(zone, row);
        row.findViewById(R.id.component_options).performClick();
        DemoSession.idle();
        Popups.pick(mActivity.getString(item));
        DemoSession.idle();
    }

    private View doorRow(String name) {
        // Looks through the child fragments of the fragment tagged "security" for the
        // DwsListFragment and asks Lists.row for the list row whose component_name matches;
        // returns null when no such fragment is present.
        for (Fragment f : mActivity.getSupportFragmentManager().findFragmentByTag("security").getChildFragmentManager().getFragments()) {
            if (f instanceof DwsListFragment) return Lists.row(f.requireView().findViewById(R.id.list), R.id.component_name, name);
        }
        return null;
    }

    /**
     * Queries one column for the zone with this name and reads the first returned row's value as
     * an int.
     */
    private int zone(String name, String column) {
        try (Cursor c = mActivity.getContentResolver().query(HelixZonesTable.CONTENT_URI, new String[]{column},
                "name = ?", new String[]{name}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
