/*
 * Wizard step that offers every MobDevButton constant as a single choice and stores the value
 * string of the picked constant under "button".
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;
import com.telvilix.enums.helix.MobDevButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the keypad button pressed, stored as "button".
 */
public class MobDevButtonPickerStep extends ChoicePickerStep {

    public MobDevButtonPickerStep(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_button_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        MobDevButton[] values = MobDevButton.values();
        String stored = data.optString("button");
        CharSequence[] items = new CharSequence[values.length];
        for (int i = 0; i < values.length; i++) {
            MobDevButton v = values[i];
            // Matching uses getValueString, the same string putChoice stores, so a saved button is
            // preselected when the step is shown again.
            if (v.getValueString().equals(stored)) {
                mSelectedItem = i;
            }
            // A constant whose string resource id is -1 has no label resource, so its raw value
            // string is shown instead.
            items[i] = v.getStringResourceId() != -1 ? mContext.getString(v.getStringResourceId()) : v.getValueString();
        }
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // Indexes values() in the same order loadItems used, so the list position names the same
        // constant.
        MobDevButton v = MobDevButton.values()[which];
        data.put("button", v.getValueString());
    }
}
