/*
 * Lists the current user's groups for one device so an item can be assigned to them, backed by a
 * CursorLoader on the tags table. The parent dialog sets device id, item id and item type before
 * the fragment is added, and onSaveInstanceState and onCreate carry those three values across
 * recreation. createAdapter hands them to the cursor adapter. The loader callbacks swap each new
 * cursor into that adapter and refresh the shown and empty states.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.R;
import com.telvilix.adapters.GroupPickerCursorAdapter;
import com.telvilix.content.TagsTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.users.AccountUser;

public class GroupPickerListFragment extends CustomListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String STATE_DEVICE_ID = "group_picker_device_id";
    private static final String STATE_ITEM_TYPE = "group_picker_item_type";
    private static final String STATE_ITEM_ID = "group_picker_item_id";

    /**
     * These fields are package-visible, so GroupPickerDialogFragment can assign mItemId directly;
     * both values feed the adapter.
     */
    TaggedItemType mItemType;
    long mItemId;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        // With no saved state, the values the dialog set before adding are kept. Restoring happens
        // ahead of super.onCreate, so the values are in place for the base class's setup.
        if (savedInstanceState != null) {
            mDeviceId = savedInstanceState.getString(STATE_DEVICE_ID);
            mItemType = (TaggedItemType) savedInstanceState.getSerializable(STATE_ITEM_TYPE);
            mItemId = savedInstanceState.getLong(STATE_ITEM_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_DEVICE_ID, mDeviceId);
        outState.putSerializable(STATE_ITEM_TYPE, mItemType);
        outState.putLong(STATE_ITEM_ID, mItemId);
    }

    @Override
    protected void createAdapter() {
        // All three values must already be set; the adapter receives them as they stand.
        mAdapter = new GroupPickerCursorAdapter(getActivity(), mDeviceId, mItemType, mItemId);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        // Selects the tags of this device owned by the signed-in API user, with all columns,
        // ordered by sort_order and then by tag_name within equal sort_order.
        return new CursorLoader(
            getActivity(),
            TagsTable.CONTENT_URI,
            null,
            "device_id_fkey = ? AND user_id = ?",
            new String[] { mDeviceId, AccountUser.getSelf().getApiUserId() },
            "sort_order, tag_name"
        );
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor data) {
        ((GroupPickerCursorAdapter) mAdapter).swapCursor(data);
        setListShown(true);
        updateEmptyStatus();
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        ((GroupPickerCursorAdapter) mAdapter).swapCursor(null);
        // The adapter has just dropped its cursor, so the list is shown with no rows and the empty
        // state is updated.
        setListShown(true);
        updateEmptyStatus();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_groups);
        // The list starts hidden until the first load finishes. initLoader reuses an existing
        // loader with id 0 across recreation and delivers its last cursor instead of querying
        // again.
        setListShown(false);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    public void setItemType(final TaggedItemType type) {
        mItemType = type;
    }
}
