/*
 * Wizard step that offers "on" or "off" for a momentary switch and stores the chosen string under
 * "state".
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether a momentary switch is turned on or off, stored as "state".
 */
public class MomentaryStatePickerStep extends ChoicePickerStep {

    /**
     * VALUES and LABELS are parallel: position i is stored as VALUES[i] and shown as LABELS[i], so
     * both arrays must keep the same length and order.
     */
    private static final String[] VALUES = {"on", "off"};
    private static final int[] LABELS = {R.string.switch_state_on, R.string.switch_state_off};

    public MomentaryStatePickerStep(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_momentary_state_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        String stored = data.optString("state");
        for (int i = 0; i < VALUES.length; i++) {
            // Only an exact "on" or "off" in the data preselects an item.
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
        data.put("state", VALUES[which]);
    }
}
