/*
 * Binds zones and peripherals into ComponentViewHolder rows and answers section queries for a
 * header decoration. The item_type column sets each row's kind. Zones take a state from their
 * alarm, bypassed and open flags, plus a zone-type icon. Other kinds show OK or trouble. Both
 * kinds gather trouble labels into a second line. Headers come from the section column, and a new
 * one starts wherever that value differs from the previous row's.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.ComponentViewHolder;
import com.telvilix.enums.helix.UiType;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

import java.util.ArrayList;

/**
 * Rows of a system's security components: zones and peripherals (key fobs, pin pads, sirens,
 * mobile devices). The queries add an "item_type" column (the string id of the component kind)
 * and a "section" column (the string id of the header the row is listed under).
 */
public class ComponentsCursorAdapter extends CursorRecyclerViewAdapter<ComponentViewHolder>
        implements RecyclerSectionItemDecoration.SectionCallback {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final String mDeviceId;
    private final OnItemClickListener mListener;
    private final OnItemLongClickListener mLongListener;
    private FragmentManager mFragmentManager;

    public ComponentsCursorAdapter(Context context, String deviceId, OnItemClickListener listener,
                                   OnItemLongClickListener longListener) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDeviceId = deviceId;
        mListener = listener;
        mLongListener = longListener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    @Override
    public ComponentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.list_item_component, parent, false);
        return new ComponentViewHolder(itemView, mListener, mLongListener);
    }

    @Override
    public void onBindViewHolder(ComponentViewHolder holder, Cursor cursor) {
        // Rows without item_type are treated as zones. The section falls back to the kind, so a
        // query without a section column groups rows by kind.
        holder.mComponentType = getInt(cursor, "item_type", R.string.zones);
        holder.mSection = getInt(cursor, "section", holder.mComponentType);
        holder.mDeviceId = getString(cursor, "device_id_fkey");
        // A row without its own device_id_fkey belongs to the system this adapter was built for.
        if (holder.mDeviceId == null) {
            holder.mDeviceId = mDeviceId;
        }
        holder.mPartition = getInt(cursor, "partition_index_fkey", 0);

        ArrayList<String> troubles = new ArrayList<>();
        if (holder.mComponentType == R.string.zones) {
            holder.mIndex = getInt(cursor, "zone_index", 0);
            String name = getString(cursor, "name");
            // An unnamed zone shows the default name with its 1-based number: zone_index 0 gives
            // 1.
            holder.mComponentName.setText(TextUtils.isEmpty(name)
                    ? mContext.getString(R.string.zone_name_default, holder.mIndex + 1) : name);

            // A momentary open counts as open for both the state text and the icon.
            boolean open = getInt(cursor, "open", 0) == 1 || getInt(cursor, "momentary_open", 0) == 1;
            // Alarm outranks bypassed, which outranks open or closed; only one state is shown.
            if (getInt(cursor, "alarm", 0) == 1) {
                holder.mState.setText(R.string.component_state_alarm);
            } else if (getInt(cursor, "bypassed", 0) == 1) {
                holder.mState.setText(R.string.component_state_bypassed);
            } else {
                holder.mState.setText(open ? R.string.component_state_open : R.string.component_state_closed);
            }
            addIf(troubles, cursor, "low_battery_trouble", R.string.component_trouble_low_battery);
            addIf(troubles, cursor, "tamper", R.string.component_trouble_tamper);
            addIf(troubles, cursor, "supervisory_trouble", R.string.component_trouble_supervision);
            addIf(troubles, cursor, "sensor_malfunction_trouble", R.string.component_trouble_malfunction);
            addIf(troubles, cursor, "sensor_eol_trouble", R.string.component_trouble_end_of_life);
            addIf(troubles, cursor, "general_trouble", R.string.component_trouble_general);
            addIf(troubles, cursor, "chatty", R.string.component_trouble_chatty);

            // The icon depends on the zone type and on whether the zone is open; when getFromValue
            // gives null, the generic access point icon is used.
            UiType uiType = UiType.getFromValue(getString(cursor, "ui_type"));
            if (uiType != null) {
                holder.mIcon.setImageResource(uiType.getIconId(open));
            } else {
                holder.mIcon.setImageResource(R.drawable.access_point);
            }
        } else {
            String name = getString(cursor, "name");
            // The index comes from whichever peripheral index column the query carries, e.g.
            // fob_index for key fobs.
            holder.mIndex = getPeripheralIndex(cursor);
            if (TextUtils.isEmpty(name)) {
                // Unnamed peripherals read as their kind plus a 1-based index: index 2 shows "3".
                name = mContext.getString(R.string.component_name_default,
                        mContext.getString(holder.mComponentType), String.valueOf(holder.mIndex + 1));
            }
            holder.mComponentName.setText(name);
            addIf(troubles, cursor, "low_batt", R.string.component_trouble_low_battery);
            addIf(troubles, cursor, "ac_fail", R.string.component_trouble_ac_power);
            addIf(troubles, cursor, "tamper", R.string.component_trouble_tamper);
            // Both supervision columns map to one label, and addIf keeps that label only once.
            addIf(troubles, cursor, "superv_fail", R.string.component_trouble_supervision);
            addIf(troubles, cursor, "receiver_sup_fail", R.string.component_trouble_supervision);
            // Peripherals have no open or alarm state, so the state line only says whether any
            // trouble was found.
            holder.mState.setText(troubles.isEmpty() ? R.string.component_state_ok : R.string.component_state_trouble);
            holder.mIcon.setImageResource(R.drawable.access_point);
        }

        if (troubles.isEmpty()) {
            holder.mState2.setVisibility(View.GONE);
        } else {
            holder.mState2.setVisibility(View.VISIBLE);
            holder.mState2.setText(TextUtils.join(", ", troubles));
        }
    }

    private int getPeripheralIndex(Cursor cursor) {
        // The first of these columns present in the cursor wins; a cursor with none of them gives
        // 0.
        for (String column : new String[]{"fob_index", "pin_pad_index", "siren_index", "mob_dev_index"}) {
            if (cursor.getColumnIndex(column) >= 0) {
                return cursor.getInt(cursor.getColumnIndex(column));
            }
        }
        return 0;
    }

    /**
     * Adds the label when the column holds 1 and the same text is not already listed; a missing or
     * null column counts as 0.
     */
    private void addIf(ArrayList<String> troubles, Cursor cursor, String column, int stringId) {
        String text = mContext.getString(stringId);
        if (getInt(cursor, column, 0) == 1 && !troubles.contains(text)) {
            troubles.add(text);
        }
    }

    private static int getInt(Cursor cursor, String column, int fallback) {
        int index = cursor.getColumnIndex(column);
        // A missing column and SQL NULL both return the fallback.
        return (index < 0 || cursor.isNull(index)) ? fallback : cursor.getInt(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    /**
     * Moves the shared cursor. Returns 0 when there is no cursor or the position is out of range.
     */
    private int getSection(int position) {
        Cursor cursor = getCursor();
        if (cursor == null || !cursor.moveToPosition(position)) {
            return 0;
        }
        return getInt(cursor, "section", getInt(cursor, "item_type", R.string.zones));
    }

    @Override
    public boolean isSection(int position) {
        // Position 0 always starts a section; after that, a change of section id between
        // neighbours starts one.
        return position == 0 || getSection(position) != getSection(position - 1);
    }

    @Override
    public CharSequence getSectionHeader(int position) {
        int section = getSection(position);
        // Section 0 (no cursor or a bad position) gives an empty header instead of a resource
        // lookup on id 0.
        return section == 0 ? "" : mContext.getString(section);
    }
}
