/*
 * Walks the demo session from the main screen's Settings item into HelixSettingsActivity, checks
 * the panel type and time zone summaries, and then picks a zone from the time zone list dialog.
 * The choice is checked in two places: in the devices row named by the intent's EXTRA_DEVICE_ID,
 * read back through the content resolver, and in the ListPreference's own value. DemoSession.open
 * comes first, close runs after each test, and DemoSession.idle runs between the steps.
 */
package com.telvilix.fragments.panels.helix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.HelixSettingsActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.testing.DemoSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The demo system's settings, from the main screen's Settings item: its type, and its time zone set. */
@RunWith(RobolectricTestRunner.class)
public class HelixSettingsDemoTest {

    /**
     * Runs after each test, so the demo session opened by the test is closed even when an
     * assertion fails.
     */
    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void settingsShowThePanelAndSetItsTimeZone() {
        DemoSession.open();
        // setup takes the activity through its start-up lifecycle, so the navigation view already
        // exists for the lookup below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.settings));
        // Selecting Settings only records an intent here, so the intent is read back from the
        // shadow and its target class is compared.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HelixSettingsActivity.class.getName(), next.getComponent().getClassName());

        // The settings screen is built from the recorded intent, so its extras, including
        // EXTRA_DEVICE_ID used in the query below, come from the main screen.
        HelixSettingsActivity settings = Robolectric.buildActivity(HelixSettingsActivity.class, next).setup().get();
        DemoSession.idle();
        HelixSettingsFragment fragment = (HelixSettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("settings");
        assertEquals("Connect Plus", String.valueOf(fragment.findPreference("panel_type").getSummary()));
        ListPreference timezone = fragment.findPreference("timezone");
        // An unset time zone shows the tap_here_to_set string as its summary instead of a zone.
        assertEquals(settings.getString(R.string.tap_here_to_set), String.valueOf(timezone.getSummary()));

        timezone.performClick();
        DemoSession.idle();
        // This tag is the one under which androidx.preference shows a preference's dialog, and the
        // dialog is looked up in the fragment's parent manager.
        DialogFragment picker = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView zones = ((AlertDialog) picker.getDialog()).getListView();
        // findIndexOfValue gives the zone's index among the entry values, which is passed as both
        // the list position and the row id of the click.
        int chicago = timezone.findIndexOfValue("America/Chicago");
        zones.performItemClick(null, chicago, chicago);
        DemoSession.idle();

        // Reads the device row whose id is the intent's EXTRA_DEVICE_ID, asking only for its
        // timezone column.
        try (Cursor c = settings.getContentResolver().query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, next.getStringExtra("EXTRA_DEVICE_ID")),
                new String[]{"timezone"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("America/Chicago", c.getString(0));
        }
        // The preference's value must match the stored column as well, so the dialog updated both.
        assertEquals("America/Chicago", timezone.getValue());
    }
}
