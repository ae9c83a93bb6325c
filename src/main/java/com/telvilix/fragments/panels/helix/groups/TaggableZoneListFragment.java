/*
 * Zone page of the taggable pager, listing one device's zones from the zones table's per-device
 * URI.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.TaggedItemType;

public class TaggableZoneListFragment extends TaggableListFragment {

    public static TaggableZoneListFragment newInstance(final String deviceId, final String tagId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        // The arguments carry the device and tag ids; the base onCreate reads EXTRA_TAG_ID and
        // throws when there is no bundle.
        args.putString("EXTRA_TAG_ID", tagId);
        final TaggableZoneListFragment taggableZoneListFragment = new TaggableZoneListFragment();
        taggableZoneListFragment.setArguments(args);
        return taggableZoneListFragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_security_zones);
    }

    @Override
    void setOptions() {
        mItemType = TaggedItemType.ZONE;
        // The device is chosen by appending its id to the URI path, so no selection or arguments
        // are used.
        mUri = Uri.withAppendedPath(HelixZonesTable.CONTENT_URI_DEVICE_ZONES, mDeviceId);
        // zone_index becomes _id for CursorAdapter, so row ids are zone indexes.
        // partition_index_fkey is also included, and name becomes ITEM_NAME_COLUMN.
        mProjection = new String[] { "partition_index_fkey", "zone_index AS _id", "name AS " + ITEM_NAME_COLUMN };
        mSelection = null;
        mSelectionArgs = null;
        // Rows are ordered by the name_sort column rather than by the displayed name.
        mSort = "name_sort";
    }
}
