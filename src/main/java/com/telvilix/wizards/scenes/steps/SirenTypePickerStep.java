/*
 * Wizard step that offers indoor, outdoor or all sirens and stores the chosen string under
 * "sirenType".
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks which sirens sound: the indoor ones, the outdoor ones, or all of them; stored as "sirenType".
 */
public class SirenTypePickerStep extends ChoicePickerStep {

    /**
     * VALUES and LABELS are parallel: position i is stored as VALUES[i] and shown as LABELS[i], so
     * both arrays must keep the same length and order.
     */
    private static final String[] VALUES = {"indoor", "outdoor", "all"};
    private static final int[] LABELS = {R.string.siren_type_indoor, R.string.siren_type_outdoor, R.string.siren_type_all};

    public SirenTypePickerStep(Context context) {
        super(context);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_siren_type_title;
    }

    @Override
    protected CharSequence[] loadItems(JSONObject data) {
        String stored = data.optString("sirenType");
        for (int i = 0; i < VALUES.length; i++) {
            // Only an exact match with one of the three strings preselects an item.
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
        data.put("sirenType", VALUES[which]);
    }
}
