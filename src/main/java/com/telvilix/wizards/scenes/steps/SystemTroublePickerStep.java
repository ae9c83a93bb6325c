/*
 * Wizard step that offers six system trouble kinds as a single choice and stores the chosen string
 * under "trouble". The isTrouble flag passed to the constructor picks only which of two titles the
 * dialog shows. The list, the matching and the stored key are the same either way.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which system trouble the scene reacts to, stored as "trouble". The title says whether the
 * trouble starting or its restoral is meant.
 */
public class SystemTroublePickerStep extends ChoicePickerStep {

    /**
     * VALUES and LABELS are parallel: position i is stored as VALUES[i] and shown as LABELS[i], so
     * an entry added to one array needs a matching entry at the same place in the other.
     */
    private static final String[] VALUES = {"acPowerFail", "lowBattery", "tamper", "supervisionFail",
            "rfJam", "communicationFail"};
    private static final int[] LABELS = {R.string.trouble_ac_power, R.string.trouble_low_battery,
            R.string.trouble_tamper, R.string.trouble_supervision, R.string.trouble_rf_jam,
            R.string.trouble_communication};

    /**
     * Affects only getTitleResourceId; loadItems and putChoice ignore it.
     */
    private final boolean mIsTrouble;

    public SystemTroublePickerStep(Context context, boolean isTrouble) {
        super(context);
        mIsTrouble = isTrouble;
    }

    @Override
    protected int getTitleResourceId() {
        return mIsTrouble ? R.string.dialog_wizard_select_trouble_title
                : R.string.dialog_wizard_select_trouble_restore_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        String stored = data.optString("trouble");
        CharSequence[] items = new CharSequence[VALUES.length];
        for (int i = 0; i < VALUES.length; i++) {
            // Preselects the entry whose string equals the stored trouble exactly; case and
            // spelling must match.
            if (VALUES[i].equals(stored)) {
                mSelectedItem = i;
            }
            items[i] = mContext.getString(LABELS[i]);
        }
        return items;
    }

    @Override
    protected void putChoice(JSONObject data, int which) throws JSONException {
        // which is a position in LABELS, and the parallel VALUES entry supplies the string to
        // store.
        data.put("trouble", VALUES[which]);
    }
}
