/*
 * Opens the demo's Scenes screen before each test. One test adds a scene through the name dialog
 * and deletes it through its options menu. The other opens a scene's detail screen and checks its
 * tabs. The controller is kept so that teardown can destroy the screen before the demo session
 * closes.
 */
package com.telvilix.fragments.panels.helix.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Popups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The demo system's scenes, from the main screen's Scenes item: the list, a scene added, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class ScenesDemoTest {
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;

    @Before
    public void openScenes() {
        DemoSession.open();
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        DemoSession.idle();
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        mActivity.onNavigationItemSelected(nav.getMenu().findItem(R.id.scenes));
        DemoSession.idle();
    }

    @After
    public void endDemo() {
        // The screen goes away with its receivers, which would otherwise hear a later test's broadcasts.
        mController.pause().stop().destroy();
        DemoSession.close();
    }

    @Test
    public void sceneIsAddedToTheListThenDeleted() throws Exception {
        assertNotNull(row("Sunrise"));

        shadowOf(mActivity).clickMenuItem(R.id.add_scene);
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.text_input_box)).setText(" Movie <night> ");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        View added = row("Movie night");
        assertNotNull(added);

        added.findViewById(R.id.scene_options).performClick();
        DemoSession.idle();
        Popups.pick(mActivity.getString(R.string.menu_delete_scene));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        assertNull(row("Movie night"));
        // Deleting the new scene leaves the demo scene in place.
        assertNotNull(row("Sunrise"));
    }

    @Test
    public void aSceneOpensOnItsTriggersConditionsAndActions() {
        row("Sunrise").performClick();
        android.content.Intent open = shadowOf(mActivity).getNextStartedActivity();
        // The click only records the start; the detail activity is built from that intent.
        com.telvilix.activities.SceneDetailActivity detail =
                Robolectric.buildActivity(com.telvilix.activities.SceneDetailActivity.class, open).setup().get();
        DemoSession.idle();
        com.google.android.material.tabs.TabLayout tabs = detail.getTabs();
        // There are three tabs, with Triggers first and Actions last; the middle tab's title is
        // not checked.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Triggers", tabs.getTabAt(0).getText().toString());
        assertEquals("Actions", tabs.getTabAt(2).getText().toString());
    }

    private View row(String name) {
        return Lists.row(mActivity.getSupportFragmentManager().findFragmentByTag("scenes").requireView().findViewById(R.id.list),
                R.id.name, name);
    }
}
