/*
 * Lists items of one kind (cameras, zones, scenes, devices or groups) for one device as checkable
 * rows. Each row's checkmark shows whether TagHandler reports the item as tagged with the given
 * tag. Binding stores the row's item id and partition in the view holder, and the holder's click
 * handler later uses those values to tag or untag the item. If the TagHandler call reports
 * failure, the handler reverts the checkmark. Zone names are passed through a device-specific
 * token lookup before they are displayed.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.TaggedItemType;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.util.TagHandler;

public class TaggableCursorAdapter extends CursorRecyclerViewAdapter<TaggableCursorAdapter.TaggableViewHolder> {
    private final Context mContext;
    private final DeviceType mDeviceType;
    private final LayoutInflater mInflater;
    private final String mDeviceId;
    private final String mTagId;
    private final TaggedItemType mItemType;

    public TaggableCursorAdapter(Context context, String deviceId, String tagId, TaggedItemType type) {
        mContext = context;
        mDeviceType = DeviceType.determineDeviceType(deviceId);
        mInflater = LayoutInflater.from(context);
        mDeviceId = deviceId;
        mTagId = tagId;
        mItemType = type;
    }

    /**
     * Builds a fallback label that includes the item id for the five known item types. Any other
     * type returns null, so the row shows no text.
     */
    private String getAlternateName(String itemId){
        if(mItemType == TaggedItemType.CAMERA){
            return mContext.getString(R.string.unknown_camera, itemId);
        } else if(mItemType == TaggedItemType.ZONE){
            return mContext.getString(R.string.unknown_zone, itemId);
        } else if(mItemType == TaggedItemType.SCENE){
            return mContext.getString(R.string.unknown_scene, itemId);
        } else if(mItemType == TaggedItemType.DEVICE){
            return mContext.getString(R.string.unknown_device, itemId);
        } else if(mItemType == TaggedItemType.GROUP){
            return mContext.getString(R.string.unknown_group, itemId);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(TaggableCursorAdapter.TaggableViewHolder holder, Cursor cursor) {
        holder.mItemId = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
        // The partition is reset on every bind because holders are reused. Only Alder WTP zones
        // with a non-empty name overwrite it.
        holder.mPartition = 0;

        String htmlName = cursor.getString(cursor.getColumnIndexOrThrow("item_name"));
        if(TextUtils.isEmpty(htmlName)){
            // A row with an empty or null item_name is labelled by its _id, for example the
            // unknown-zone string built with "42".
            htmlName = getAlternateName(String.valueOf(holder.mItemId));
        } else {
            // Need to check for translated names
            if(mItemType == TaggedItemType.ZONE){
                // Only zones get their names translated, using the Simon Connect token table or
                // the Alder WTP token table. Other device types show the raw name.
                if(mDeviceType == DeviceType.SIMON_CONNECT){
                    htmlName = IgmZoneTextToken.getZoneName(htmlName);
                } else if(DeviceType.isAlderWtp(mDeviceType)){
                    htmlName = WtpZoneTextToken.getZoneName(htmlName);
                    // This partition is part of the key for both the checked-state lookup and the
                    // tag and untag calls, so a wrong value would check or change a different
                    // record.
                    holder.mPartition = cursor.getInt(cursor.getColumnIndexOrThrow("partition_index_fkey"));
                }
            }
        }

        String name = htmlName;
        holder.mCheckedTextView.setText(name);
        // The checked state comes from the same device, partition, tag, type and id tuple that the
        // click handler passes to tagIt and unTagIt.
        holder.mCheckedTextView.setChecked(TagHandler.getInstance().isItemTagged(mDeviceId,
                holder.mPartition,
                mTagId,
                mItemType,
                holder.mItemId));
    }

    @Override
    public TaggableCursorAdapter.TaggableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the platform's multiple-choice row layout, whose text1 view is the
        // CheckedTextView found in the holder.
        View rootView = mInflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new TaggableViewHolder(rootView);
    }

    public class TaggableViewHolder extends RecyclerView.ViewHolder {
        /**
         * Written by onBindViewHolder and read by the click listener, so each click acts on the
         * row most recently bound into this holder.
         */
        long mItemId;
        int mPartition;
        private final CheckedTextView mCheckedTextView;

        TaggableViewHolder(View itemView) {
            super(itemView);
            mCheckedTextView = itemView.findViewById(android.R.id.text1);
            // Branding is applied once, when the holder is created, not on each bind.
            Branding.getInstance().applyBranding(mCheckedTextView);

            mCheckedTextView.setOnClickListener(v -> {
                // The checkmark flips first, and its new state decides whether to tag or untag. On
                // failure it is set back, so it reflects the result of the call.
                mCheckedTextView.toggle();

                if (mCheckedTextView.isChecked()) {
                    // This will return null if it couldn't be tagged.
                    if (TagHandler.getInstance().tagIt(mDeviceId, mPartition, mTagId, mItemType, mItemId) == null) {
                        mCheckedTextView.setChecked(false);
                    }
                } else {
                    // No affected rows means the item couldn't be untagged.
                    if (TagHandler.getInstance().unTagIt(mDeviceId, mPartition, mTagId, mItemType, mItemId) == 0) {
                        mCheckedTextView.setChecked(true);
                    }
                }
            });
        }
    }
}
