/*
 * Group page of the taggable pager: lists the signed-in user's other groups on the same device, so
 * one group can be tagged with another.
 */
package com.telvilix.fragments.panels.helix.groups;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvilix.R;
import com.telvilix.content.TagsTable;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.users.AccountUser;

public class TaggableGroupListFragment extends TaggableListFragment {

    public static TaggableGroupListFragment newInstance(String deviceId, String tagId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("EXTRA_TAG_ID", tagId);
        final TaggableGroupListFragment taggableGroupListFragment = new TaggableGroupListFragment();
        taggableGroupListFragment.setArguments(args);
        return taggableGroupListFragment;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText(R.string.no_groups);
    }

    @Override
    void setOptions() {
        mItemType = TaggedItemType.GROUP;
        mUri = TagsTable.CONTENT_URI;
        // tag_id is projected next to the aliased tag_name, and the row id stays in _id.
        mProjection = new String[] { "_id", "tag_id", "device_id_fkey", "tag_name AS " + ITEM_NAME_COLUMN };
        // tag_id != ? drops the group being edited from its own list. mTagId comes from the
        // arguments in onCreate, which runs before setOptions is called from onViewCreated.
        mSelection = "device_id_fkey = ? AND user_id = ? AND tag_id != ?";
        mSelectionArgs = new String[] { mDeviceId, AccountUser.getSelf().getApiUserId(), mTagId  };
        mSort = "tag_name";
    }
}
