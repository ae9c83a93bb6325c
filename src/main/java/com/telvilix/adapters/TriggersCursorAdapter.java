/*
 * Adapts a cursor of scene trigger rows for the scene-member list in BaseSceneMemberCursorAdapter.
 * The constructor reads the panel's latitude and longitude and computes today's official sunrise
 * and sunset in the panel's time zone. getSceneMember decodes each row into the holder's trigger
 * type, unconditional flag and JSON data. When setHasConditions(true) has been called, section
 * headers separate unconditional triggers (ignore_conditions = 1) from conditional ones; otherwise
 * the whole list sits under one header.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.SceneMemberViewHolder;
import com.telvilix.content.HelixesTable;
import com.telvilix.enums.helix.SceneTrigger;
import com.telvilix.listeners.OnItemClickListener;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TriggersCursorAdapter extends BaseSceneMemberCursorAdapter {
    private boolean mHasConditions;
    Calendar mSunrise;
    Calendar mSunset;

    public TriggersCursorAdapter(Context context, String deviceId, OnItemClickListener l) {
        super(context, deviceId, l);
        Cursor cursor = mResolver.query(HelixesTable.CONTENT_URI,
            new String[]{"latitude", "longitude"},
            "device_id_fkey = ?",
            new String[]{mDeviceId},
            null);
        // With a null cursor, mSunrise and mSunset stay null.
        if (cursor == null) return;

        // If there is no row for this device, the sun times also stay null, but the cursor is
        // still closed below.
        if (cursor.moveToFirst()) {
            double latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
            double longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));

            Location location = new Location(latitude, longitude);
            SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(location, mPanelTimeZone);

            mSunrise = Calendar.getInstance(mPanelTimeZone);
            mSunset = Calendar.getInstance(mPanelTimeZone);

            // The calculator returns calendars for the date of the calendar it is given, which is
            // today in the panel's zone. These replace the placeholder instances created just
            // above.
            mSunrise = calculator.getOfficialSunriseCalendarForDate(mSunrise);
            mSunset = calculator.getOfficialSunsetCalendarForDate(mSunset);
        }

        cursor.close();
    }

    @Override
    public long getItemId(int position) {
        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            // The row's _id is used as its stable id. A missing cursor or an out-of-range position
            // gives -1.
            return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        } else {
            return -1;
        }
    }

    @Override
    void getSceneMember(SceneMemberViewHolder holder, Cursor cursor) {
        String fromValue = cursor.getString(cursor.getColumnIndexOrThrow("trigger_type"));
        holder.mSceneMember = SceneTrigger.getFromValue(fromValue);
        holder.mUnconditional = cursor.getInt(cursor.getColumnIndexOrThrow("ignore_conditions")) == 1;

        holder.mMemberData = cursor.getString(cursor.getColumnIndexOrThrow("trigger_data"));
        // Only the two timed switch-level triggers have their data parsed here. Other trigger
        // types keep the trigger_data string as it is.
        if(holder.mSceneMember == SceneTrigger.ZW_SWITCH_LEVEL_ABOVE_TIMED || holder.mSceneMember == SceneTrigger.ZW_SWITCH_LEVEL_BELOW_TIMED){
            try {
                JSONObject triggerJson = new JSONObject(holder.mMemberData);
                // A missing level yields -1, which leaves the trigger type unchanged.
                int level = triggerJson.optInt("level", -1);

                // For example, a trigger_type value v with data {"level":1} is looked up again as
                // v + "_fake".
                if(level == 0 || level == 1){
                    // Levels 0 and 1 are shown with the matching "_fake" trigger.
                    fromValue = fromValue + "_fake";
                    holder.mSceneMember = SceneTrigger.getFromValue(fromValue);
                }
            }
            catch (JSONException e){
                // Malformed JSON is logged, and the trigger type found from trigger_type is kept.
                e.printStackTrace();
            }
        }

        // Make sure the member data is never empty.
        if (TextUtils.isEmpty(holder.mMemberData)) {
            // Null or empty trigger_data is replaced with an empty JSON object. This happens after
            // the timed-level parse above.
            holder.mMemberData = "{}";
        }
    }

    /**
     * Rows with ignore_conditions = 1 always get the plain trigger header. Other rows, and a
     * missing cursor or invalid position, get the conditional header only when mHasConditions is
     * true.
     */
    @Override
    public CharSequence getSectionHeader(int position) {
        Cursor cursor = getCursor();
        if (cursor != null &&
                cursor.moveToPosition(position) &&
                cursor.getInt(cursor.getColumnIndexOrThrow("ignore_conditions")) == 1) {
            return mContext.getString(R.string.trigger_header);
        }
        else {
            // Use the conditional header if this scene has conditions, otherwise use the base header.
            return mHasConditions ?
                    mContext.getString(R.string.trigger_conditional_header) :
                    mContext.getString(R.string.trigger_header);
        }
    }

    @Override
    public boolean isSection(int position) {
        if (position == 0) {
            return true;
        }

        // Without conditions, every row after the first belongs to the first section.
        if (!mHasConditions) {
            return false;
        }

        Cursor cursor = getCursor();
        if (cursor != null && cursor.moveToPosition(position)) {
            int ignoreConditions = cursor.getInt(cursor.getColumnIndexOrThrow("ignore_conditions"));
            // Compares with the previous row and leaves the cursor there. For example,
            // ignore_conditions values [1, 1, 0, 0] give headers at positions 0 and 2.
            cursor.moveToPosition(position - 1);
            int lastIgnoreConditions = cursor.getInt(cursor.getColumnIndexOrThrow("ignore_conditions"));
            return !(ignoreConditions == lastIgnoreConditions);
        } else {
            return false;
        }
    }

    /**
     * Both isSection and getSectionHeader read this flag, so the headers follow it the next time
     * they are queried.
     */
    public void setHasConditions(boolean hasConditions) {
        mHasConditions = hasConditions;
    }
}
