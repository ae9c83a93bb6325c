/*
 * Three tests start from the Groups screen of an opened demo. The first adds, renames and deletes
 * a group through its name dialog and options menu. The second tags a zone from the group's picker
 * dialog. The third tags a zone directly and checks that the group's items survive recreating its
 * activity. Clicks only record a started activity, so each test builds it from the recorded
 * intent. The helpers type, options and row act on the latest dialog or the groups list, so each
 * must follow the step that put that view on screen.
 */
package com.telvilix.fragments.panels.helix.groups;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.GroupItemListActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Popups;
import com.telvilix.util.TagHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Groups of the demo system, from the main screen's Groups item: one added, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GroupsDemoTest {
    private MainActivity mActivity;

    /**
     * Every test starts on Groups. The first idle lets the main activity settle, and the second
     * lets the navigation settle.
     */
    @Before
    public void openGroups() {
        DemoSession.open();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        mActivity.onNavigationItemSelected(nav.getMenu().findItem(R.id.groups));
        DemoSession.idle();
    }

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void groupIsAddedRenamedAndDeleted() throws Exception {
        // The add item opens a name dialog, which type then fills and confirms.
        shadowOf(mActivity).clickMenuItem(R.id.add_group);
        type("Upstairs");
        assertNotNull(row("Upstairs"));

        options("Upstairs", R.string.menu_rename_group);
        type("Bedrooms");
        // After the rename the old name must be gone; the delete step below looks up the new name.
        assertNull(row("Upstairs"));

        options("Bedrooms", R.string.menu_delete_group);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        assertNull(row("Bedrooms"));
        // The built-in Favorites group is still listed after the delete.
        assertNotNull(row(mActivity.getString(R.string.favorites)));
    }

    @Test
    public void zoneTaggedInTheGroupsPickerShowsInTheGroup() {
        shadowOf(mActivity).clickMenuItem(R.id.add_group);
        type("Upstairs");
        // The click only records the start of the group's screen; the test builds that activity
        // from the recorded intent.
        row("Upstairs").performClick();
        GroupItemListActivity group = Robolectric.buildActivity(GroupItemListActivity.class,
                shadowOf(mActivity).getNextStartedActivity()).setup().get();
        DemoSession.idle();
        shadowOf(group).clickMenuItem(R.id.modify_group);
        DemoSession.idle();

        Fragment itemList = group.getSupportFragmentManager().findFragmentByTag("group_items");
        // The picker is a dialog fragment tagged modify_group in the item list's child manager.
        // Its pages are scanned for the zones page, and the last match wins.
        DialogFragment picker = (DialogFragment) itemList.getChildFragmentManager().findFragmentByTag("modify_group");
        Fragment zones = null;
        for (Fragment page : picker.getChildFragmentManager().getFragments()) {
            if (page instanceof TaggableZoneListFragment) zones = page;
        }
        RecyclerView zoneList = zones.requireView().findViewById(R.id.list);
        // Scrolling and idling lays out position 0, since findViewHolderForAdapterPosition returns
        // null for a position that is not laid out.
        zoneList.scrollToPosition(0);
        DemoSession.idle();
        CheckedTextView zone = zoneList.findViewHolderForAdapterPosition(0).itemView.findViewById(android.R.id.text1);
        String name = zone.getText().toString();
        zone.performClick();
        DemoSession.idle();
        assertTrue(zone.isChecked());
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();

        RecyclerView items = itemList.requireView().findViewById(R.id.list);
        // The zone's name, read before the click, is looked up in the group's item list after the
        // picker is confirmed.
        assertNotNull(name, Lists.row(items, R.id.component_name, name));
    }

    @Test
    public void groupKeepsItsItemsWhenRecreated() {
        row(mActivity.getString(R.string.favorites)).performClick();
        Intent open = shadowOf(mActivity).getNextStartedActivity();
        // The extras name the system and the Favorites tag. The first zone of that system is
        // tagged with it directly through the tag handler, without the picker.
        String device = open.getStringExtra("extra_device_id");
        try (Cursor zone = mActivity.getContentResolver().query(HelixZonesTable.CONTENT_URI, new String[]{"_id"},
                "device_id_fkey = ?", new String[]{device}, null)) {
            // The test fails here on a system with no zones, instead of reading from an empty
            // cursor.
            assertTrue(zone.moveToFirst());
            TagHandler.getInstance().tagIt(device, 0, open.getStringExtra("extra_tag_id"), TaggedItemType.ZONE, zone.getLong(0));
        }
        ActivityController<GroupItemListActivity> group = Robolectric.buildActivity(GroupItemListActivity.class, open).setup();
        DemoSession.idle();
        assertTrue(items(group.get()) > 0);

        // Recreating the activity must keep the list filled, and the count is read again from the
        // new instance.
        group.recreate();
        DemoSession.idle();
        assertTrue(items(group.get()) > 0);
    }

    private int items(GroupItemListActivity group) {
        RecyclerView list = group.getSupportFragmentManager().findFragmentByTag("group_items").requireView().findViewById(R.id.list);
        return list.getAdapter().getItemCount();
    }

    private void type(String name) {
        // type always works on the latest dialog, so it must be called right after the step that
        // opened the name dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_input_box)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
    }

    private void options(String group, int item) throws Exception {
        View row = row(group);
        // The row is checked before the click, so a missing group fails with its name as the
        // message instead of a null pointer.
        assertNotNull(group, row);
        row.findViewById(R.id.group_options).performClick();
        DemoSession.idle();
        Popups.pick(mActivity.getString(item));
        DemoSession.idle();
    }

    private View row(String name) {
        return Lists.row(mActivity.getSupportFragmentManager().findFragmentByTag("groups").requireView().findViewById(R.id.list),
                R.id.group_name, name);
    }
}
