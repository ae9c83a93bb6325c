package com.telvilix.fragments.panels.helix.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A demo scene's triggers and actions: one of each added through the member picker and the wizard lands in its tab. */
@RunWith(RobolectricTestRunner.class)
public class SceneMembersDemoTest {
    private SceneDetailActivity mDetail;

    @Before
    public void openSunrise() {
        DemoSession.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.scenes));
        DemoSession.idle();
        Lists.row(main.getSupportFragmentManager().findFragmentByTag("scenes").requireView().findViewById(R.id.list),
                R.id.name, "Sunrise").performClick();
        mDetail = Robolectric.buildActivity(SceneDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        DemoSession.idle();
    }

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void triggerAndActionAreAddedThroughTheWizard() {
        SceneTriggersFragment triggers = tab(SceneTriggersFragment.class);
        assertEquals(1, list(triggers).getAdapter().getItemCount());
        pick(triggers, mDetail.getString(SceneTrigger.TIME_DAILY.getCondStringId()));
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        View daily = Lists.row(list(triggers), R.id.name, mDetail.getString(SceneTrigger.TIME_DAILY.getCondStringId()));
        assertNotNull(daily);
        assertEquals("00:00", ((TextView) daily.findViewById(R.id.detail)).getText().toString());

        SceneActionsFragment actions = tab(SceneActionsFragment.class);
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

    /** The tab's add button opens the member picker; the member chosen there comes back and starts its wizard. */
    private void pick(SceneTriggersFragment tab, String label) {
        tab.requireView().findViewById(R.id.addButton).performClick();
        ShadowActivity.IntentForResult open = shadowOf(mDetail).getNextStartedActivityForResult();
        assertEquals(SceneMemberPickerActivity.class.getName(), open.intent.getComponent().getClassName());
        SceneMemberPickerActivity picker = Robolectric.buildActivity(SceneMemberPickerActivity.class, open.intent).setup().get();
        ListView members = picker.findViewById(R.id.list);
        for (int i = 0; i < members.getAdapter().getCount(); i++)
            if (label.equals(String.valueOf(members.getAdapter().getItem(i)))) members.performItemClick(null, i, i);
        assertEquals(true, picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(mDetail).receiveResult(open.intent, Activity.RESULT_OK, result);
        DemoSession.idle();
    }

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
