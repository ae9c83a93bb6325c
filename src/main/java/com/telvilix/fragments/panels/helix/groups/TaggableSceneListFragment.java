/*
 * Scene page of the taggable pager, listing the scenes defined for one device, sorted by scene
 * name.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.enums.TaggedItemType;

public class TaggableSceneListFragment extends TaggableListFragment {

    public static TaggableSceneListFragment newInstance(final String deviceId, final String tagId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        // The arguments carry the device and tag ids; the base onCreate reads EXTRA_TAG_ID and
        // throws when there is no bundle.
        args.putString("EXTRA_TAG_ID", tagId);
        final TaggableSceneListFragment taggableSceneListFragment = new TaggableSceneListFragment();
        taggableSceneListFragment.setArguments(args);
        return taggableSceneListFragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_scenes);
    }

    @Override
    void setOptions() {
        mItemType = TaggedItemType.SCENE;
        mUri = HelixScenesTable.CONTENT_URI;
        // _id keeps the name CursorAdapter requires, and scene_name becomes ITEM_NAME_COLUMN.
        mProjection = new String[] { "_id AS _id", "scene_name AS " + ITEM_NAME_COLUMN };
        // Only scenes of mDeviceId are listed, bound as the single selection argument.
        mSelection = "device_id_fkey = ?";
        mSelectionArgs = new String[] { mDeviceId };
        mSort = "scene_name";
    }
}
