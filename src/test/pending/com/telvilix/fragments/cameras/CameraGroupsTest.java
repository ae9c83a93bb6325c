package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.CheckedTextView;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.TaggedItemsTable;
import com.telvilix.content.TagsTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.users.AccountUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

/** Draft (pending): the tile's options popup did not show (ShadowPopupMenu.getLatestPopupMenu() null after clicking more_options); not found yet why.
 * A camera put in a group from its tile's options in the demo's camera list. */
@RunWith(RobolectricTestRunner.class)
public class CameraGroupsTest {

	@Before
	public void startDemo() {
		DemoSession.open();
	}

	@After
	public void endDemo() {
		DemoSession.close();
	}

	@Test
	public void aCameraTickedInAGroupIsTaggedWithIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cameras, 0);
		DemoSession.idle();
		CameraListFragment cameras = null;
		for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof CameraListFragment) cameras = (CameraListFragment) f;
		}
		String panel = cameras.requireArguments().getString("EXTRA_DEVICE_ID");
		ContentValues group = new ContentValues();
		group.put(TagsTable.TAG_ID, "tag-outside");
		group.put(TagsTable.TAG_NAME, "Outside");
		group.put(TagsTable.DEVICE_ID_FKEY, panel);
		group.put(TagsTable.USER_ID_FKEY, AccountUser.getSelf().getApiUserId());
		App.getInstance().getContentResolver().insert(TagsTable.CONTENT_URI, group);

		RecyclerView list = activity.findViewById(R.id.list);
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.more_options).performClick();
		PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem groups = options.getMenu().findItem(R.id.groups);
		assertTrue(groups.isVisible());
		shadowOf(options).getOnMenuItemClickListener().onMenuItemClick(groups);
		DemoSession.idle();

		DialogFragment picker = (DialogFragment) cameras.getChildFragmentManager().findFragmentByTag("group_picker_dialog");
		RecyclerView rows = picker.getDialog().findViewById(R.id.list);
		CheckedTextView outside = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1);
		assertEquals("Outside", outside.getText().toString());
		outside.performClick();

		try (Cursor c = App.getInstance().getContentResolver().query(TaggedItemsTable.CONTENT_URI, new String[]{"item_type"},
				"tag_id_fkey = ?", new String[]{"tag-outside"}, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("CAMERA", c.getString(0));
		}
		assertTrue(outside.isChecked());
	}
}
