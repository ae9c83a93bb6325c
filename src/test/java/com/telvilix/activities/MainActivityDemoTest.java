package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.fragments.panels.helix.dashboard.DashboardFragment;
import com.telvilix.util.Demo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen as the demo opens it: the demo Helix system's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDemoTest {

    @Before
    public void startDemo() {
        App.sDemoMode = true;
        Demo.initPanel();
    }

    @After
    public void endDemo() {
        Demo.destroy();
        Demo.cleanup();
        App.sDemoMode = false;
    }

    @Test
    public void demoSystemOpensOnItsDashboard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        assertTrue(String.valueOf(shown), shown instanceof DashboardFragment);
    }

    @Test
    public void drawerItemsReadAsPlainWords() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // A dot may follow a title (two spaces and an image span), so the words are compared.
        assertEquals("Manage access", drawer.findItem(R.id.account).getTitle().toString().trim());
        assertEquals("Settings", drawer.findItem(R.id.settings).getTitle().toString().trim());
    }
}
