/*
 * Device page of the taggable pager, listing the Z-Wave device rows that belong to one device,
 * sorted by friendly name.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.TaggedItemType;

public class TaggableDeviceListFragment extends TaggableListFragment {

    public static TaggableDeviceListFragment newInstance(final String deviceId, final String tagId) {
        final Bundle args = new Bundle();
        // Both ids go into the arguments bundle; the base onCreate reads the tag id and rejects a
        // missing bundle.
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("EXTRA_TAG_ID", tagId);
        final TaggableDeviceListFragment taggableDeviceListFragment = new TaggableDeviceListFragment();
        taggableDeviceListFragment.setArguments(args);
        return taggableDeviceListFragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_devices);
    }

    @Override
    void setOptions() {
        mItemType = TaggedItemType.DEVICE;
        mUri = ZWaveDevicesTable.CONTENT_URI;
        // _id keeps its name because CursorAdapter needs a column called _id. friendly_name is
        // aliased to ITEM_NAME_COLUMN so every page exposes its label under one column name.
        mProjection = new String[] { "_id AS _id", "friendly_name AS " + ITEM_NAME_COLUMN };
        mSelection = "device_id_fkey = ?";
        // mDeviceId must already be set when setOptions runs from onViewCreated.
        mSelectionArgs = new String[] { mDeviceId };
        mSort = "friendly_name";
    }
}
