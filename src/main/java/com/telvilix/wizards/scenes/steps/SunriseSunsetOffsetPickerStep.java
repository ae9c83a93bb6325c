/*
 * Wizard step that asks whether a sun-relative time is before or after the event and stores
 * "before" or "after" under "offset".
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether the time is before or after sunrise or sunset, stored as "offset"; the next step asks by how much.
 */
public class SunriseSunsetOffsetPickerStep extends ChoicePickerStep {

    /**
     * VALUES and LABELS are parallel: position i is stored as VALUES[i] and shown as LABELS[i], so
     * both arrays must keep the same length and order.
     */
    private static final String[] VALUES = {"before", "after"};
    private static final int[] LABELS = {R.string.offset_before, R.string.offset_after};

    public SunriseSunsetOffsetPickerStep(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_sun_offset_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        String stored = data.optString("offset");
        for (int i = 0; i < VALUES.length; i++) {
            // Only an exact "before" or "after" in the data preselects an item.
            if (String.valueOf(VALUES[i]).equals(stored)) {
                mSelectedItem = i;
            }
        }
        CharSequence[] items = new CharSequence[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            items[i] = mContext.getString(LABELS[i]);
        }
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // which is a position in LABELS, and the parallel VALUES entry supplies the string to
        // store.
        data.put("offset", VALUES[which]);
    }
}
