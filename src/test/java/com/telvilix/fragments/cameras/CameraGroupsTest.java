/*
 * Runs in the demo session. The test opens the camera list, chooses Groups from Garage's options
 * popup and ticks Favorites in the group picker. It then opens the groups screen, taps Favorites
 * and checks that the GroupItemListActivity it starts lists Garage.
 */
package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.GroupItemListActivity;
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

/** A camera put in a group from its tile's options in the demo's camera list, then seen in that group. */
@RunWith(RobolectricTestRunner.class)
public class CameraGroupsTest {

	/**
	 * Each test opens a demo session before it starts and closes it afterwards.
	 */
	@Before
	public void startDemo() {
		DemoSession.open();
	}

	@After
	public void endDemo() {
		DemoSession.close();
	}

	@Test
	public void aCameraTickedInAGroupShowsInThatGroup() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		DemoSession.idle();
		NavigationView nav = activity.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(R.id.cameras, 0);
		DemoSession.idle();
		CameraListFragment cameras = null;
		// Keeps the last CameraListFragment the manager holds; the group picker is looked up in
		// that fragment's child manager.
		for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof CameraListFragment) cameras = (CameraListFragment) f;
		}

		View garage = Lists.row(activity.findViewById(R.id.list), R.id.name, "Garage");
		// The options button sits inside Garage's row, so the group change applies to that camera.
		garage.findViewById(R.id.more_options).performClick();
		DemoSession.idle();
		Popups.pick(activity.getString(R.string.groups));
		DemoSession.idle();

		DialogFragment picker = (DialogFragment) cameras.getChildFragmentManager().findFragmentByTag("group_picker_dialog");
		String favorites = activity.getString(R.string.favorites);
		// Finds the picker row whose text1 reads Favorites; a single click must leave it checked.
		CheckedTextView group = (CheckedTextView) Lists.row(picker.getDialog().findViewById(R.id.list), android.R.id.text1, favorites);
		group.performClick();
		assertTrue(group.isChecked());

		// Calls the activity's navigation handler directly to switch to the groups screen.
		activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.groups));
		DemoSession.idle();
		RecyclerView groups = activity.getSupportFragmentManager().findFragmentByTag("groups").requireView().findViewById(R.id.list);
		Lists.row(groups, R.id.group_name, favorites).performClick();
		// Tapping the group starts an activity instead of swapping a fragment; the recorded intent
		// is then built into GroupItemListActivity to check that Garage's tile is there.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(GroupItemListActivity.class.getName(), open.getComponent().getClassName());
		GroupItemListActivity group2 = Robolectric.buildActivity(GroupItemListActivity.class, open).setup().get();
		DemoSession.idle();
		assertNotNull("the camera's tile in the group", Lists.row(group2.findViewById(R.id.list), R.id.name, "Garage"));
	}
}
