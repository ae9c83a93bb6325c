/*
 * Draws each condition of a scene on a row, showing its time rule on a range bar coloured tick by
 * tick, with one tick for each minute of the day. It builds on the trigger adapter.
 * onBindViewHolder loads the scene member from the cursor row, sets the condition icon and name,
 * then calls buildMemberDetail. That method parses the member's JSON and sets pins, label
 * formatters and tick colours for time-frame and time-relative kinds. Sunrise and sunset are
 * turned into minutes of day once, at construction. The colour list is shared state that is
 * rebuilt on each bind.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.appyvet.materialrangebar.IRangeBarFormatter;
import com.appyvet.materialrangebar.RangeBar;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.SceneMemberViewHolder;
import com.telvilix.enums.helix.SceneMemberValueType;
import com.telvilix.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionsCursorAdapter extends TriggersCursorAdapter {

    private final int mInactiveColor;
    private final int mActiveColor;

    /**
     * Minute of day for sunrise and sunset (0 to 1439), fixed when the adapter is built, so rows
     * keep those times until a new adapter is made.
     */
    private final int mSunriseMinutes;
    private final int mSunsetMinutes;
    /**
     * Tick colours for the row currently being bound, rebuilt before every setTickColors call.
     */
    private final ArrayList<Integer> mColors = new ArrayList<>();

    public ConditionsCursorAdapter(Context context, String deviceId, OnItemClickListener listener) {
        super(context, deviceId, listener);
        mInactiveColor = ContextCompat.getColor(context, android.R.color.transparent);
        mActiveColor = ContextCompat.getColor(context, android.R.color.holo_green_light);

        // Hours and minutes fold into one minute-of-day value, e.g. a sunset at 18:45 gives 18 *
        // 60 + 45 = 1125.
        mSunriseMinutes = (mSunrise.get(Calendar.HOUR_OF_DAY) * 60) + mSunrise.get(Calendar.MINUTE);
        mSunsetMinutes = (mSunset.get(Calendar.HOUR_OF_DAY) * 60) + mSunset.get(Calendar.MINUTE);
    }

    /**
     * The wrapper is hidden first, so unparseable member data and value types that reach the
     * default branch leave no bar shown; only the time branches make it visible again.
     */
    @Override
    void buildMemberDetail(final SceneMemberViewHolder holder, SceneMemberValueType valueType) {

        super.buildMemberDetail(holder, valueType);
        holder.mRangBarWrapper.setVisibility(View.GONE);
        JSONObject json = null;
        try {
            json = new JSONObject(holder.mMemberData);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        switch (valueType) {
            case TIME_FRAME:
                // optInt yields 0 for a missing key, so an absent start or end reads as midnight.
                int startHour = json.optInt("startHour");
                int startMin = json.optInt("startMinute");
                int endHour = json.optInt("endHour");
                int endMin = json.optInt("endMinute");

                // Turns a minute-of-day label into 12-hour h:mm text. For example, 810 gives hour
                // 13, which becomes 1, and 810 % 60 = 30, so "1:30". Hours 0 and 12 are left as
                // they are. Text that isn't a number is returned unchanged.
                IRangeBarFormatter formatter = text -> {

                    try {
                        int minutes = Integer.parseInt(text);
                        int hour = minutes / 60;
                        if (hour > 12) {
                            hour -= 12;
                        }
                        return String.format("%1d:%02d", hour, minutes % 60);
                    } catch (Exception e) {
                        return text;
                    }
                };

                RangeBar.PinTextFormatter pinFormatter = text -> {

                    try {
                        int minutes = Integer.parseInt(text);
                        int hour = minutes / 60;
                        if (hour > 12) {
                            hour -= 12;
                        }
                        return String.format("%1d:%02d", hour, minutes % 60);
                    } catch (Exception e) {
                        return text;
                    }
                };

                holder.mRangeBar.setFormatter(formatter);
                holder.mRangeBar.setPinTextFormatter(pinFormatter);

                // Start and end become minutes of day. Min and max below keep the left pin at or
                // before the right one even when the frame crosses midnight.
                int minLeft = (startHour * 60) + startMin;
                int maxRight = (endHour * 60) + endMin;

                holder.mRangeBar.setRangePinsByValue(Math.min(minLeft, maxRight), Math.max(minLeft, maxRight));

                // The list is shared by every row and refilled on each bind. It holds one colour
                // per minute, 1440 in all, with index equal to minute of day. Minutes from start
                // to end inclusive are active, wrapping past midnight when end is before start.
                mColors.clear();
                // With start 22:00 (1320) and end 06:00 (360), end is before start, so minutes
                // 1320 to 1439 and 0 to 360 are active and the daytime ticks stay transparent.
                for (int min = 0; min < 1440; min++) {
                    boolean active = maxRight < minLeft
                            ? (min >= minLeft || min <= maxRight)
                            : (min >= minLeft && min <= maxRight);
                    if (active) {
                        mColors.add(mActiveColor);
                    } else {
                        mColors.add(mInactiveColor);
                    }
                }

                holder.mRangeBar.setTickColors(mColors);
                holder.mRangBarWrapper.setVisibility(View.VISIBLE);
                break;
            case TIME_BEFORE:
            case TIME_AFTER:
            case TIME_AFTER_SUNRISE:
            case TIME_BEFORE_SUNRISE:
            case TIME_SUNRISE:
            case TIME_AFTER_SUNSET:
            case TIME_BEFORE_SUNSET:
            case TIME_SUNSET: {
                // Missing hour or minute read as 0, which later also switches the offset off.
                int hour = json.optInt("hour", 0);
                int minute = json.optInt("minute", 0);

                IRangeBarFormatter oneBarformatter;
                RangeBar.PinTextFormatter onePinFormatter;
                // For a fixed clock time every label ignores the tick value and shows the stored
                // time. The sun-relative kinds label ticks before 720 (noon) as sunrise and the
                // rest as sunset.
                if (valueType == SceneMemberValueType.TIME_BEFORE || valueType == SceneMemberValueType.TIME_AFTER) {
                    oneBarformatter = text -> String.format("%1d:%02d", hour > 12 ? hour - 12 : hour, minute);

                    onePinFormatter = text -> String.format("%1d:%02d", hour > 12 ? hour - 12 : hour, minute);
                } else {
                    // the first half of the day is labelled sunrise, the second half sunset
                    oneBarformatter = text -> {
                        try {
                            if (Integer.parseInt(text) < 720) {
                                return mContext.getString(R.string.sunrise);
                            }
                            return mContext.getString(R.string.sunset);
                        } catch (Exception e) {
                            return text;
                        }
                    };

                    onePinFormatter = text -> {
                        try {
                            if (Integer.parseInt(text) < 720) {
                                return mContext.getString(R.string.sunrise);
                            }
                            return mContext.getString(R.string.sunset);
                        } catch (Exception e) {
                            return text;
                        }
                    };
                }

                holder.mRangeBar.setFormatter(oneBarformatter);
                holder.mRangeBar.setPinTextFormatter(onePinFormatter);

                // Sunrise kinds pin at sunrise, sunset kinds at sunset, and fixed-time kinds at
                // hour * 60 + minute. TIME_SUNRISE and TIME_SUNSET span sunrise to sunset, with
                // base 0.
                int baseMinutes;
                if (valueType == SceneMemberValueType.TIME_BEFORE_SUNRISE
                        || valueType == SceneMemberValueType.TIME_AFTER_SUNRISE) {
                    holder.mRangeBar.setRangePinsByValue(mSunriseMinutes, mSunriseMinutes);
                    baseMinutes = mSunriseMinutes;
                } else if (valueType == SceneMemberValueType.TIME_BEFORE_SUNSET
                        || valueType == SceneMemberValueType.TIME_AFTER_SUNSET) {
                    holder.mRangeBar.setRangePinsByValue(mSunsetMinutes, mSunsetMinutes);
                    baseMinutes = mSunsetMinutes;
                } else if (valueType == SceneMemberValueType.TIME_BEFORE
                        || valueType == SceneMemberValueType.TIME_AFTER) {
                    baseMinutes = (hour * 60) + minute;
                    holder.mRangeBar.setRangePinsByValue(baseMinutes, baseMinutes);
                } else {
                    holder.mRangeBar.setRangePinsByValue(mSunriseMinutes, mSunsetMinutes);
                    baseMinutes = 0;
                }

                String offset;
                // An offset is only read when hour or minute is positive. optString gives an empty
                // string for a missing key, which the emptiness check then treats like no offset.
                if (hour <= 0 && minute <= 0) {
                    offset = null;
                } else {
                    offset = json.optString("offset");
                }

                // The offset shifts the base by hour * 60 + minute. For example, sunrise at 06:30
                // (390) with 0:45 and "before" gives 345. Any other non-empty value adds instead.
                if (!TextUtils.isEmpty(offset)) {
                    int offsetMinutes = (hour * 60) + minute;
                    if (offset.equalsIgnoreCase("before")) {
                        baseMinutes -= offsetMinutes;
                    } else {
                        baseMinutes += offsetMinutes;
                    }
                }

                mColors.clear();
                // Before kinds colour ticks 0 through the base inclusive. After kinds colour ticks
                // from the base through 1439.
                if (valueType == SceneMemberValueType.TIME_BEFORE_SUNRISE
                        || valueType == SceneMemberValueType.TIME_BEFORE_SUNSET
                        || valueType == SceneMemberValueType.TIME_BEFORE) {
                    for (int min = 0; min < 1440; min++) {
                        if (min <= baseMinutes) {
                            mColors.add(mActiveColor);
                        } else {
                            mColors.add(mInactiveColor);
                        }
                    }
                } else if (valueType == SceneMemberValueType.TIME_AFTER_SUNRISE
                        || valueType == SceneMemberValueType.TIME_AFTER_SUNSET
                        || valueType == SceneMemberValueType.TIME_AFTER) {
                    for (int min = 0; min < 1440; min++) {
                        if (min >= baseMinutes) {
                            mColors.add(mActiveColor);
                        } else {
                            mColors.add(mInactiveColor);
                        }
                    }
                } else if (valueType == SceneMemberValueType.TIME_SUNRISE) {
                    // TIME_SUNRISE marks daylight, from sunrise to sunset inclusive.
                    for (int min = 0; min < 1440; min++) {
                        if (min >= mSunriseMinutes && min <= mSunsetMinutes) {
                            mColors.add(mActiveColor);
                        } else {
                            mColors.add(mInactiveColor);
                        }
                    }
                } else if (valueType == SceneMemberValueType.TIME_SUNSET) {
                    // TIME_SUNSET marks the night: every tick except those strictly between
                    // sunrise and sunset, so the sunrise and sunset minutes themselves stay
                    // active.
                    for (int min = 0; min < 1440; min++) {
                        if (min > mSunriseMinutes && min < mSunsetMinutes) {
                            mColors.add(mInactiveColor);
                        } else {
                            mColors.add(mActiveColor);
                        }
                    }
                }

                holder.mRangeBar.setTickColors(mColors);
                holder.mRangBarWrapper.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Every position gets the same conditions header text.
     */
    @Override
    public CharSequence getSectionHeader(int position) {
        return mContext.getString(R.string.conditions_header);
    }

    @Override
    public void onBindViewHolder(SceneMemberViewHolder holder, Cursor cursor) {

        // The scene member must be loaded onto the holder first, since the icon, name and detail
        // below all read holder.mSceneMember.
        getSceneMember(holder, cursor);

        // Any exception is only printed, so a row can keep whatever was set before the failing
        // call.
        try {
            holder.mIcon.setImageResource(holder.mSceneMember.getCondIconId());
            holder.mName.setText(holder.mSceneMember.getCondStringId());
            buildMemberDetail(holder, holder.mSceneMember.getSceneMemberValueType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first row is treated as a section.
     */
    @Override
    public boolean isSection(int position) {
        return position == 0;
    }
}
