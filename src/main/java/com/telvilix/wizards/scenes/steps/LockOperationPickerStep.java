/*
 * Wizard step that offers every LockOperation constant as a single choice and stores the JSON
 * string of the picked constant under "lockOperation".
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;
import com.telvilix.enums.helix.LockOperation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks how a lock was operated (by hand, at its keypad or remotely), stored as "lockOperation".
 */
public class LockOperationPickerStep extends ChoicePickerStep {

    public LockOperationPickerStep(Context context, String deviceId) {
        super(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_lock_operation_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        LockOperation[] values = LockOperation.values();
        String stored = data.optString("lockOperation");
        CharSequence[] items = new CharSequence[values.length];
        for (int i = 0; i < values.length; i++) {
            LockOperation v = values[i];
            // Label position i is constant ordinal i, so the index set here is the one putChoice
            // later turns back into the same constant.
            if (v.getJsonString().equals(stored)) {
                mSelectedItem = i;
            }
            items[i] = mContext.getString(v.getStringResourceId());
        }
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // values() gives the constants in declaration order, matching the labels built in
        // loadItems, so which picks the constant that was shown at that position.
        LockOperation v = LockOperation.values()[which];
        data.put("lockOperation", v.getJsonString());
    }
}
