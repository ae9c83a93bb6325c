package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.Menu;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.TagsTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.fragments.panels.helix.dashboard.DashboardFragment;
import com.telvilix.fragments.panels.helix.dashboard.DashboardItemListFragment;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.util.Demo;
import com.telvilix.util.Persistence;
import com.telvilix.util.TagHandler;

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

    @Test
    public void favoritesAddedOnTheDashboardAreRememberedForItsSystem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DashboardItemListFragment favorites = Lists.find(activity.getSupportFragmentManager(), DashboardItemListFragment.class);
        String device = favorites.requireArguments().getString("EXTRA_DEVICE_ID");
        // A zone is put in Favorites: the list then has an item, and the dashboard notes that favorites were added.
        try (Cursor tag = activity.getContentResolver().query(TagsTable.CONTENT_URI, new String[]{"tag_id"},
                "device_id_fkey = ? AND tag_name = ?", new String[]{device, activity.getString(R.string.favorites)}, null);
             Cursor zone = activity.getContentResolver().query(HelixZonesTable.CONTENT_URI, new String[]{"_id"},
                "device_id_fkey = ?", new String[]{device}, null)) {
            assertTrue(tag.moveToFirst() && zone.moveToFirst());
            TagHandler.getInstance().tagIt(device, 0, tag.getString(0), TaggedItemType.ZONE, zone.getLong(0));
        }
        DemoSession.idle();
        assertTrue(Persistence.wereFavoritesAdded(device));
    }
}
