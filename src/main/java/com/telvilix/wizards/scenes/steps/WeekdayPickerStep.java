/*
 * Offers every Weekday constant in enum order, with labels from string resources, and saves the
 * chosen day's JSON string. loadItems preselects the stored day. putChoice maps the index back
 * through Weekday.values(), so both methods rely on the same enum order.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;
import com.telvilix.enums.helix.Weekday;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a day of the week, stored as "weekday".
 */
public class WeekdayPickerStep extends ChoicePickerStep {

    public WeekdayPickerStep(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_weekday_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        Weekday[] values = Weekday.values();
        String stored = data.optString("weekday");
        CharSequence[] items = new CharSequence[values.length];
        for (int i = 0; i < values.length; i++) {
            Weekday v = values[i];
            // If no constant matches, mSelectedItem keeps whatever value it had.
            if (v.getJsonString().equals(stored)) {
                mSelectedItem = i;
            }
            items[i] = mContext.getString(v.getStringResourceId());
        }
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // which is an index into the list loadItems built in this same order.
        Weekday v = Weekday.values()[which];
        data.put("weekday", v.getJsonString());
    }
}
