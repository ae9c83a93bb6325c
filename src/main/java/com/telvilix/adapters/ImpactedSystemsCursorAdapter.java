/*
 * Lists the systems affected for a user, split into security-system and camera sections, and lets
 * the user choose which systems with a linked user should be selected for deletion. Section
 * headers and boundaries come from the is_panel column through the SectionCallback that
 * RecyclerSectionItemDecoration calls. The linkedDevices map, keyed by device id, decides whether
 * a row shows its link state and checkbox. Checkbox changes add or remove device ids in the
 * selected set handed in by the caller, which this adapter updates in place.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.ImpactedSystemViewHolder;
import com.telvilix.content.DevicesTable;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

import java.util.HashMap;
import java.util.HashSet;

public class ImpactedSystemsCursorAdapter extends CursorRecyclerViewAdapter<ImpactedSystemViewHolder> implements DevicesTable, RecyclerSectionItemDecoration.SectionCallback {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Device id to whether a linked user exists; ids missing from the map get neither link text
     * nor checkbox.
     */
    private final HashMap<String,Boolean> mLinkedDevices;
    /**
     * The same set object the caller passed in, updated in place as checkboxes change.
     */
    private final HashSet<String> mSelectedPanelUserDevices;
    private final String mUserId;

    public ImpactedSystemsCursorAdapter(Context context, String userId, HashMap<String,Boolean> linkedDevices, HashSet<String> selectedPanelUserDevices) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLinkedDevices = linkedDevices;
        mSelectedPanelUserDevices = selectedPanelUserDevices;
        mUserId = userId;
    }

    // --------------------------------------------- RecyclerSectionItemDecoration.SectionCallback
    @Override
    public CharSequence getSectionHeader(int position) {
        Cursor cursor = getCursor();

        // moveToPosition returns false for an out-of-range position, which yields an empty header.
        if (cursor != null && cursor.moveToPosition(position)) {
            if(cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1){
                return mContext.getString(R.string.security_systems);
            }
            // Any row whose is_panel is not 1 is headed as cameras.
            return mContext.getString(R.string.cameras);
        }

        return "";
    }

    @Override
    public boolean isSection(int position) {
        boolean isSection = false;

        // The first row always starts a section.
        if (position == 0) {
            isSection = true;
        } else {
            Cursor cursor = getCursor();

            if (cursor != null && cursor.moveToPosition(position)) {
                boolean isCurrentUserTypePanel = false;
                if(cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1){
                    isCurrentUserTypePanel = true;
                }

                // Moves the shared cursor to the previous row and leaves it there.
                cursor.moveToPosition(position - 1);
                boolean isPrevUserTypePanel = false;
                if(cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1){
                    isPrevUserTypePanel = true;
                }

                // A section starts where the is_panel flag changes; for rows panel, panel, camera,
                // only positions 0 and 2 are sections.
                isSection = (isCurrentUserTypePanel != isPrevUserTypePanel);
            }
        }

        return isSection;
    }
    // ------------------------------------ END RecyclerSectionItemDecoration.SectionCallback

    @Override
    public void onBindViewHolder(ImpactedSystemViewHolder holder, Cursor cursor) {
        holder.mDeviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
        String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        holder.mName.setText(name);
        String mac = cursor.getString(cursor.getColumnIndexOrThrow("mac"));

        // The MAC line is hidden when the value is null or empty.
        if (TextUtils.isEmpty(mac)) {
            holder.mMac.setVisibility(View.GONE);
        } else {
            holder.mMac.setVisibility(View.VISIBLE);
        }

        holder.mMac.setText(mac);

        // The icon follows is_camera, a separate column from the is_panel flag used for sections.
        if(cursor.getInt(cursor.getColumnIndexOrThrow("is_camera")) == 1){
            holder.mIcon.setImageResource(R.drawable.cctv);
        } else {
            holder.mIcon.setImageResource(R.drawable.alarm_panel_outline);
        }

        // Three cases: id absent hides link text and checkbox; true enables the checkbox; false or
        // null shows it disabled and unchecked with the no-linked-user text.
        if (mLinkedDevices.containsKey(holder.mDeviceId)) {
            Boolean userExixts = mLinkedDevices.get(holder.mDeviceId);

            if (userExixts != null && userExixts) {
                // Checked state is restored from the selection set so recycled holders show the
                // current choice.
                holder.mDeleteUser.setChecked(mSelectedPanelUserDevices.contains(holder.mDeviceId));
                holder.mDeleteUser.setEnabled(true);

                // The listener toggles the box itself and reads holder.mDeviceId at click time, so
                // it follows the row currently bound.
                holder.mDeleteUser.setOnClickListener(view -> {
                    holder.mDeleteUser.toggle();

                    if (holder.mDeleteUser.isChecked()) {
                        mSelectedPanelUserDevices.add(holder.mDeviceId);
                    } else {
                        mSelectedPanelUserDevices.remove(holder.mDeviceId);
                    }
                });

                holder.mLinked.setText(R.string.linked_user_found);
            } else {
                holder.mDeleteUser.setChecked(false);
                holder.mDeleteUser.setEnabled(false);
                holder.mLinked.setText(R.string.no_linked_user);
            }

            holder.mLinked.setVisibility(View.VISIBLE);
            holder.mDeleteUser.setVisibility(View.VISIBLE);
        } else {
            holder.mLinked.setVisibility(View.GONE);
            holder.mDeleteUser.setVisibility(View.GONE);
        }
    }

    @Override
    public ImpactedSystemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_impacted_system, parent, false);

        return new ImpactedSystemViewHolder(itemView);
    }
}
