/*
 * Binds scene members from a cursor into SceneMemberViewHolder rows and turns each member's JSON
 * data into a readable detail line. A subclass's getSceneMember fills the holder from the row.
 * onBindViewHolder then sets the name and icon and calls buildMemberDetail. That method formats
 * hour and minute as a time and resolves zone and Z-Wave node numbers to names through
 * content-provider queries. The panel time zone is read once, in the constructor.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.SceneMemberViewHolder;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.helix.SceneMemberValueType;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of a scene's triggers, conditions or actions: the member's label and icon, and a line that
 * says what its data (the wizard's choices) holds. Subclasses read the member from their table.
 */
public abstract class BaseSceneMemberCursorAdapter extends CursorRecyclerViewAdapter<SceneMemberViewHolder>
        implements RecyclerSectionItemDecoration.SectionCallback {

    final Context mContext;
    final ContentResolver mResolver;
    final String mDeviceId;
    final LayoutInflater mInflater;
    private final OnItemClickListener mListener;
    /** The panel's time zone; GMT when the system row names none. */
    TimeZone mPanelTimeZone = TimeZone.getTimeZone("GMT");

    /**
     * Queries this device's row for its timezone column; a null cursor, no row or an empty value
     * leaves GMT. TimeZone.getTimeZone also yields GMT for an id it cannot parse.
     */
    BaseSceneMemberCursorAdapter(@NonNull Context context, String deviceId, OnItemClickListener listener) {
        mContext = context;
        mResolver = context.getContentResolver();
        mDeviceId = deviceId;
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        Cursor cursor = mResolver.query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId),
                new String[]{"timezone"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String timeZone = cursor.getString(cursor.getColumnIndexOrThrow("timezone"));
                if (!TextUtils.isEmpty(timeZone)) {
                    mPanelTimeZone = TimeZone.getTimeZone(timeZone);
                }
            }
            cursor.close();
        }
    }

    /** Reads the member and its data from the row into the holder. */
    abstract void getSceneMember(SceneMemberViewHolder holder, Cursor cursor);

    @Override
    public SceneMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_scene_member, parent, false);
        return new SceneMemberViewHolder(view, mListener, false);
    }

    @Override
    public void onBindViewHolder(SceneMemberViewHolder holder, Cursor cursor) {
        // The subclass must set mSceneMember and mMemberData here; a null member gets the unknown
        // label and icon below.
        getSceneMember(holder, cursor);
        // Holders are recycled, so the range bar is hidden again on every bind.
        holder.mRangBarWrapper.setVisibility(View.GONE);
        if (holder.mSceneMember == null) {
            holder.mName.setText(R.string.unknown_scene_member);
            holder.mIcon.setImageResource(R.drawable.scene_member);
            // Each path that sets no detail clears it, so text from a previously bound row never
            // lingers.
            holder.mDetail.setText(null);
            return;
        }
        holder.mName.setText(holder.mSceneMember.getCondStringId());
        holder.mIcon.setImageResource(holder.mSceneMember.getCondIconId());
        SceneMemberValueType valueType = holder.mSceneMember.getSceneMemberValueType();
        if (valueType != null) {
            buildMemberDetail(holder, valueType);
        } else {
            holder.mDetail.setText(null);
        }
    }

    /**
     * Writes what the member's data holds into the detail line, e.g. "Zone: Front door, 07:30".
     */
    void buildMemberDetail(SceneMemberViewHolder holder, SceneMemberValueType valueType) {
        JSONObject json;
        try {
            // Data that does not parse as a JSON object leaves the detail empty instead of failing
            // the bind.
            json = new JSONObject(holder.mMemberData);
        } catch (JSONException e) {
            holder.mDetail.setText(null);
            return;
        }
        ArrayList<String> parts = new ArrayList<>();
        // Hour and minute become one zero-padded time at the front: {"hour":7,"minute":5} gives
        // "07:05". A missing half of the pair counts as 0.
        if (json.has("hour") || json.has("minute")) {
            parts.add(String.format(Locale.getDefault(), "%02d:%02d", json.optInt("hour"), json.optInt("minute")));
        }
        // Every other key becomes one item built from its key and value by the
        // scene_member_detail_item string, in the order JSONObject yields the keys.
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.equals("hour") || key.equals("minute")) {
                continue;
            }
            String value = json.optString(key);
            // Zone numbers are matched against this device's zones by zone_index, and node ids
            // against its Z-Wave devices by _id.
            if (key.equals("zoneNumber")) {
                value = lookupName(Uri.withAppendedPath(HelixZonesTable.CONTENT_URI_DEVICE_ZONES, mDeviceId),
                        "name", "zone_index = ?", value);
            } else if (key.equals("nodeId")) {
                value = lookupName(ZWaveDevicesTable.CONTENT_URI, "friendly_name",
                        "device_id_fkey = ? AND _id = ?", value);
            }
            parts.add(mContext.getString(R.string.scene_member_detail_item, key, value));
        }
        holder.mDetail.setText(TextUtils.join(", ", parts));
    }

    /**
     * Returns the named column of the first matching row, with the value 255 short-circuiting to
     * the "any" string without a query.
     */
    private String lookupName(Uri uri, String column, String selection, String value) {
        if ("255".equals(value)) {
            return mContext.getString(R.string.any);
        }
        // The number of arguments must match the placeholders: two for the Z-Wave selection
        // (device id first), one for the zone selection.
        String[] args = selection.contains("device_id_fkey") ? new String[]{mDeviceId, value} : new String[]{value};
        Cursor c = mResolver.query(uri, new String[]{column}, selection, args, null);
        if (c != null) {
            try {
                if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                    return c.getString(0);
                }
            } finally {
                c.close();
            }
        }
        // A null cursor, no row or an empty name all fall back to the raw number, e.g. zone "12"
        // stays "12".
        return value;
    }
}
