/*
 * Wizard step that offers every KeyFobButton constant, in declaration order, as a single choice
 * and stores the JSON string of the picked constant under "button".
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;
import com.telvilix.enums.helix.KeyFobButton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the key fob button (or pair of buttons) pressed, stored as "button".
 */
public class KeyFobButtonPickerStep extends ChoicePickerStep {

    public KeyFobButtonPickerStep(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_keyfob_button_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        KeyFobButton[] values = KeyFobButton.values();
        String stored = data.optString("button");
        CharSequence[] items = new CharSequence[values.length];
        for (int i = 0; i < values.length; i++) {
            KeyFobButton v = values[i];
            // Preselects the constant whose JSON string equals the stored one. List position i is
            // the constant's ordinal, which putChoice relies on.
            if (v.getJsonString().equals(stored)) {
                mSelectedItem = i;
            }
            items[i] = mContext.getString(v.getStringResourceId());
        }
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // values() returns the constants in the same order loadItems listed them, so the list
        // position maps back to the same constant.
        KeyFobButton v = KeyFobButton.values()[which];
        data.put("button", v.getJsonString());
    }
}
