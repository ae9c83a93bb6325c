/*
 * Opens the demo's Scenes list before each test. The tests run and switch off a scene from its
 * row, check a scene with no actions, and add a trigger, an action and a condition through the
 * scene's detail screen. Adding a member goes from the add button to the member picker activity,
 * whose result is handed back, and then to the member's own dialog, whose confirmation adds or
 * updates the row. The test builds the detail screen and the picker from recorded intents, and
 * mDetail holds the detail screen for the tab and pick helpers.
 */
package com.telvilix.fragments.panels.helix.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.activities.SceneDetailActivity;
import com.telvilix.activities.SceneMemberPickerActivity;
import com.telvilix.enums.helix.SceneAction;
import com.telvilix.enums.helix.SceneTrigger;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Popups;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A demo scene run from the list, and its triggers and actions: one of each added through the member picker and the wizard lands in its tab. */
@RunWith(RobolectricTestRunner.class)
public class SceneMembersDemoTest {
    private MainActivity mMain;
    /**
     * This is set only by the tests that open a scene; tab and pick read it, so they work only
     * after that.
     */
    private SceneDetailActivity mDetail;

    @Before
    public void openDemo() {
        DemoSession.open();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        openScenes();
    }

    /**
     * Navigating to Scenes again reloads the list, which is how a row inserted into the store
     * after startup becomes visible.
     */
    private void openScenes() {
        NavigationView nav = mMain.findViewById(R.id.nav_view);
        mMain.onNavigationItemSelected(nav.getMenu().findItem(R.id.scenes));
        DemoSession.idle();
    }

    private View sceneRow(String name) {
        return Lists.row(mMain.getSupportFragmentManager().findFragmentByTag("scenes").requireView().findViewById(R.id.list),
                R.id.name, name);
    }

    @After
    public void endDemo() {
        DemoSession.close();
    }

    /** Perform now on a scene with actions: the demo has no panel to run it, and says so; its switch turns it off. */
    @Test
    public void sceneIsRunAndSwitchedOffFromTheList() throws Exception {
        sceneRow("Sunrise").findViewById(R.id.scene_options).performClick();
        DemoSession.idle();
        Popups.pick(mMain.getString(R.string.menu_perform_now));
        // Idling the main looper lets the snackbar appear before its text view is looked up in the
        // activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView notice = mMain.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(mMain.getString(R.string.toast_not_available_in_demo), notice.getText().toString());

        CompoundButton active = sceneRow("Sunrise").findViewById(R.id.state);
        // Before the click, the demo scene's switch is both enabled and on.
        assertEquals(true, active.isEnabled() && active.isChecked());
        active.performClick();
        // The switch shows the deactivating text at once. After three idles it reads inactive,
        // looked up again on the refreshed row.
        assertEquals(mMain.getString(R.string.deactivating), active.getText().toString());
        DemoSession.idle();
        DemoSession.idle();
        DemoSession.idle();
        assertEquals(mMain.getString(R.string.inactive), ((TextView) sceneRow("Sunrise").findViewById(R.id.state)).getText().toString());
    }

    /** A scene with a trigger but no action has nothing to run: no Perform now, and its switch cannot be turned on. */
    @Test
    public void sceneWithoutActionsIsNeitherRunNorSwitched() throws Exception {
        android.content.ContentValues scene = new android.content.ContentValues();
        // This scene row has one trigger id and an empty action list, so it has nothing to run.
        scene.put("_id", 5);
        scene.put("scene_index", 5);
        scene.put("device_id_fkey", "9fbaad13-6497-495f-bfc9-a947390cc749");
        scene.put("scene_name", "Porch");
        scene.put("trigger_ids", "[0]");
        scene.put("action_ids", "[]");
        mMain.getContentResolver().insert(com.telvilix.content.HelixScenesTable.CONTENT_URI, scene);
        openScenes();

        CompoundButton state = sceneRow("Porch").findViewById(R.id.state);
        assertEquals(false, state.isEnabled());
        sceneRow("Porch").findViewById(R.id.scene_options).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Popups.pick throws an AssertionError when the menu lacks the item, so this passes only
        // if Perform now is absent. The rename pick after it shows that the menu did open.
        org.junit.Assert.assertThrows(AssertionError.class, () -> Popups.pick(mMain.getString(R.string.menu_perform_now)));
        Popups.pick(mMain.getString(R.string.menu_rename_scene));
    }

    @Test
    public void triggerAndActionAreAddedThroughTheWizard() {
        sceneRow("Sunrise").performClick();
        mDetail = Robolectric.buildActivity(SceneDetailActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
        DemoSession.idle();
        SceneTriggersFragment triggers = tab(SceneTriggersFragment.class);
        // The demo scene starts with one trigger. The daily time trigger added below must appear
        // as its own row.
        assertEquals(1, list(triggers).getAdapter().getItemCount());
        pick(triggers, mDetail.getString(SceneTrigger.TIME_DAILY.getCondStringId()));
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        // The time dialog is confirmed unchanged, so the new row shows the default 00:00.
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        View daily = Lists.row(list(triggers), R.id.name, mDetail.getString(SceneTrigger.TIME_DAILY.getCondStringId()));
        assertNotNull(daily);
        assertEquals("00:00", ((TextView) daily.findViewById(R.id.detail)).getText().toString());

        SceneActionsFragment actions = tab(SceneActionsFragment.class);
        // There are two actions before and three after, so choosing the switch-on action for the
        // lamp adds exactly one row.
        assertEquals(2, list(actions).getAdapter().getItemCount());
        pick(actions, mDetail.getString(SceneAction.ZW_SWITCH_ON.getCondStringId()));
        AlertDialog devices = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = devices.getListView();
        for (int i = 0; i < choices.getAdapter().getCount(); i++)
            if ("Lamp - Study".equals(String.valueOf(choices.getAdapter().getItem(i)))) choices.performItemClick(null, i, i);
        devices.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        assertEquals(3, list(actions).getAdapter().getItemCount());
        View on = Lists.row(list(actions), R.id.name, mDetail.getString(SceneAction.ZW_SWITCH_ON.getCondStringId()));
        assertNotNull(on);
        assertEquals(true, ((TextView) on.findViewById(R.id.detail)).getText().toString().contains("Lamp - Study"));
    }

    /** A condition is a trigger row flagged conditional: it lands in the Conditions tab alone; an edit changes its data in place. */
    @Test
    public void conditionLandsInItsTabAndIsEditedInPlace() throws Exception {
        sceneRow("Sunrise").performClick();
        mDetail = Robolectric.buildActivity(SceneDetailActivity.class, shadowOf(mMain).getNextStartedActivity()).setup().get();
        DemoSession.idle();
        SceneConditionsFragment conditions = tab(SceneConditionsFragment.class);
        String daily = mDetail.getString(SceneTrigger.TIME_DAILY.getCondStringId());
        pick(conditions, daily);
        finishTime(7);
        assertEquals(1, list(conditions).getAdapter().getItemCount());
        // The condition goes only to the Conditions tab, and the Triggers tab keeps its single
        // demo row.
        assertEquals(1, list(tab(SceneTriggersFragment.class)).getAdapter().getItemCount());

        Lists.row(list(conditions), R.id.name, daily).findViewById(R.id.scene_member_options).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Popups.pick(mDetail.getString(R.string.menu_edit_member));
        finishTime(8);
        assertEquals(1, list(conditions).getAdapter().getItemCount());
        // The count stays at one and the time reads 08:00, so the edit changed the existing row
        // instead of adding one.
        assertEquals("08:00", ((TextView) Lists.row(list(conditions), R.id.name, daily).findViewById(R.id.detail)).getText().toString());
    }

    /**
     * Sets the hour on the latest dialog's time picker and confirms. For example, 8 with the
     * default minutes shows as 08:00 in the row's detail.
     */
    private static void finishTime(int hour) {
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.TimePicker) time.findViewById(R.id.time_picker)).setHour(hour);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
    }

    /** The tab's add button opens the member picker; the member chosen there comes back and starts its wizard. */
    private void pick(SceneTriggersFragment tab, String label) {
        tab.requireView().findViewById(R.id.addButton).performClick();
        // The add button starts the picker for a result, and the test builds the picker from that
        // recorded intent after checking its class.
        ShadowActivity.IntentForResult open = shadowOf(mDetail).getNextStartedActivityForResult();
        assertEquals(SceneMemberPickerActivity.class.getName(), open.intent.getComponent().getClassName());
        SceneMemberPickerActivity picker = Robolectric.buildActivity(SceneMemberPickerActivity.class, open.intent).setup().get();
        ListView members = picker.findViewById(R.id.list);
        for (int i = 0; i < members.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(members.getAdapter().getItem(i)))) members.performItemClick(null, i, i);
        // The picker must finish on the item click. Its result intent is then handed to the detail
        // screen as an OK result, and that starts the member's wizard.
        assertEquals(true, picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(mDetail).receiveResult(open.intent, Activity.RESULT_OK, result);
        DemoSession.idle();
    }

    /**
     * Searches the detail screen's fragments one level down and compares exact classes, so an
     * instance of a subclass of the wanted type is never returned. Throws when no tab matches.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : mDetail.getSupportFragmentManager().getFragments())
            for (Fragment child : f.getChildFragmentManager().getFragments())
                if (child.getClass() == type) return type.cast(child);
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment tab) {
        return tab.requireView().findViewById(R.id.list);
    }
}
