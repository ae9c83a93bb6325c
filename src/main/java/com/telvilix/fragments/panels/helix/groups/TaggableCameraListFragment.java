/*
 * Camera page of the taggable pager, listing cameras from the cameras table so they can be tagged
 * with a group. newInstance supplies the arguments that TaggableListFragment.onCreate requires,
 * and setOptions fills the query fields that the base class's loader uses.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.enums.TaggedItemType;

public class TaggableCameraListFragment extends TaggableListFragment {

    public static TaggableCameraListFragment newInstance(String deviceId, String tagId) {
        final Bundle args = new Bundle();
        // TaggableListFragment.onCreate reads EXTRA_TAG_ID and throws when the bundle is missing,
        // so this factory must be used instead of the constructor.
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("EXTRA_TAG_ID", tagId);
        final TaggableCameraListFragment taggableCameraListFragment = new TaggableCameraListFragment();
        taggableCameraListFragment.setArguments(args);
        return taggableCameraListFragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_cameras);
    }

    @Override
    void setOptions() {
        mItemType = TaggedItemType.CAMERA;
        mUri = CamerasTable.CONTENT_URI;
        mProjection = new String[] { "_id", "device_id_fkey", "name AS " + ITEM_NAME_COLUMN };
        // Cameras are not limited to mDeviceId. The list takes any camera whose device is not
        // suspended and either has is_camera set or a program_id from 39 to 43 inclusive, so no
        // selection arguments are needed.
        mSelection = "device_id_fkey IN (SELECT device_id FROM devices WHERE suspended = 0 AND (is_camera = 1 OR program_id BETWEEN 39 AND 43))";
        mSelectionArgs = null;
        mSort = "name";
    }
}
