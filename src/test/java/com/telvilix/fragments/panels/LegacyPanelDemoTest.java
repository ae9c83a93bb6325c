/*
 * Adds a second system, a DSC panel with device id dsc-1, to the demo data through the content
 * resolver, then picks it in the drawer header's system picker. The three tests check what
 * follows: the dashboard becomes a DscPanelFragment whose keypad fills and clears the PIN field,
 * legacy settings write a new timezone into the devices table, and back on the bottom navigation
 * returns to the status tab before the main screen asks for a second back. Each test starts from
 * openLegacyPanel, which opens the demo session; endDemo closes it.
 */
package com.telvilix.fragments.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.LegacySettingsActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.fragments.panels.dsc.DscPanelFragment;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's system picker: a second, legacy (DSC) panel chosen shows its LEDs, display and keypad. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPanelDemoTest {

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void pickerSwitchesToTheLegacyPanelsKeypad() {
        MainActivity main = openLegacyPanel();
        // The action bar title switches to the picked system's name, which shows that the pick
        // took effect.
        assertEquals("Cabin DSC", String.valueOf(main.getSupportActionBar().getTitle()));
        View panel = main.getSupportFragmentManager().findFragmentByTag("dashboard").requireView();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("dashboard") instanceof DscPanelFragment);
        assertEquals(main.getString(R.string.led_ready), ((TextView) panel.findViewById(R.id.buttonReadyLed)).getText().toString());
        assertTrue(panel.findViewById(R.id.button1).isEnabled());
        // Two key presses build "12" in the PIN field; pressing Stay then empties it.
        panel.findViewById(R.id.button1).performClick();
        panel.findViewById(R.id.button2).performClick();
        assertEquals("12", ((TextView) panel.findViewById(R.id.user_pin)).getText().toString());
        panel.findViewById(R.id.buttonStay).performClick();
        assertEquals("", ((TextView) panel.findViewById(R.id.user_pin)).getText().toString());
    }

    @Test
    public void legacySettingsChangeThePanelsTimezone() {
        MainActivity main = openLegacyPanel();
        // Called after the panel is picked and before the settings screen is opened from the
        // drawer.
        SignIn.goOnline();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.settings));
        Intent intent = shadowOf(main).getNextStartedActivity();
        LegacySettingsActivity settings = Robolectric.buildActivity(LegacySettingsActivity.class, intent).setup().get();
        DemoSession.idle();
        assertEquals("Cabin DSC", String.valueOf(settings.getSupportActionBar().getTitle()));
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("settings");
        ListPreference timezone = fragment.findPreference("timezone");
        // Before any change, the summary is the tap_here_to_set string rather than a timezone.
        assertEquals(settings.getString(R.string.tap_here_to_set), String.valueOf(timezone.getSummary()));

        // callChangeListener returns true when the preference's listener accepts the value; the
        // value is then checked both in the devices table and on the preference.
        assertTrue(timezone.callChangeListener("Europe/Paris"));
        DemoSession.idle();
        // The row is fetched by appending the device id to DevicesTable.CONTENT_URI;
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor row = settings.getContentResolver().query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, "dsc-1"),
                new String[]{"timezone"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Europe/Paris", row.getString(0));
        }
        assertEquals("Europe/Paris", timezone.getValue());
    }

    @Test
    public void backOnTheStatusTabLeavesThePanel() {
        MainActivity main = openLegacyPanel();
        BottomNavigationView tabs = main.getSupportFragmentManager().findFragmentByTag("dashboard").requireView().findViewById(R.id.bottom_navigation);
        // Moving to the events tab first gives the first back press a tab to return from.
        tabs.setSelectedItemId(R.id.view_events);
        DemoSession.idle();
        // The first back press only returns to the status tab; the panel stays open.
        main.getOnBackPressedDispatcher().onBackPressed();
        DemoSession.idle();
        assertEquals(R.id.view_status, tabs.getSelectedItemId());

        // On the status tab, back reaches the main screen, which asks to press back again to leave.
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar's text view is found by the Material library's own id; it is null if no
        // snackbar is shown.
        TextView prompt = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(prompt);
        assertEquals(main.getString(R.string.main_press_back_again), prompt.getText().toString());
    }

    private MainActivity openLegacyPanel() {
        DemoSession.open();
        // Only these columns are set; the name is what the picker row, the action bar title and
        // the settings title are matched against.
        ContentValues dsc = new ContentValues();
        dsc.put("device_id", "dsc-1");
        dsc.put("name", "Cabin DSC");
        dsc.put("program_id", 0);
        dsc.put("auto_cfg", 4);
        dsc.put("is_panel", true);
        dsc.put("suspended", false);
        dsc.put("online", true);
        dsc.put("interactive", true);
        // Inserted before MainActivity is built, so the new row is present when the main screen
        // first loads its systems.
        RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, dsc);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();

        NavigationView nav = main.findViewById(R.id.nav_view);
        View picker = nav.getHeaderView(0).findViewById(R.id.system_wrapper);
        // The picker is asserted visible before clicking it; if it were hidden, the click below
        // would test nothing.
        assertEquals(View.VISIBLE, picker.getVisibility());
        picker.performClick();
        DemoSession.idle();
        DialogFragment systems = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("systems");
        // The dialog's row is chosen by its system_name text; assertNotNull fails if the new
        // system is not offered.
        View row = Lists.row(systems.requireView().findViewById(R.id.list), R.id.system_name, "Cabin DSC");
        assertNotNull(row);
        row.performClick();
        DemoSession.idle();

        return main;
    }
}
